/*
 * Reports wallpaper setting as never disabled: isWallpaperDisabled always returns false.
 */
package com.ObsaTix.GirlyWallpapers;

public final class FeatureFlags {
    public static boolean isWallpaperDisabled() {
        return false;
    }
}
