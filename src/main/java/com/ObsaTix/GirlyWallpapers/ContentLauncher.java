/*
 * Starts the given intent from the given activity, with no checks or changes of its own.
 */
package com.ObsaTix.GirlyWallpapers;

import android.app.Activity;
import android.content.Intent;

public final class ContentLauncher {
    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
