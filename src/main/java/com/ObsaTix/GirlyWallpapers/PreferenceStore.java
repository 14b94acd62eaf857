package com.ObsaTix.GirlyWallpapers;

import android.content.Context;

/**
 * The app's stored settings.
 */
public final class PreferenceStore {
    private static final String START_INDEX = "start_index";

    /**
     * The stored start index, or 0 while none is stored.
     */
    public static int getStartIndex(Context context) {
        // Reads the private preferences file named after the package. The key must be written into
        // that same file.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt(START_INDEX, 0);
    }
}
