package com.ObsaTix.GirlyWallpapers;

import android.app.Activity;
import android.content.Intent;

/**
 * The system wallpaper picker, for when the photo cannot be handed to another app. It is neither
 * preferred nor offered, so the photo is streamed to the WallpaperManager instead.
 */
public final class WallpaperFallback {
    public static boolean isPreferred() {
        return false;
    }

    public static boolean isAvailable() {
        return false;
    }

    public static void show(Activity activity) {
        // Throws ActivityNotFoundException when nothing handles ACTION_SET_WALLPAPER.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
