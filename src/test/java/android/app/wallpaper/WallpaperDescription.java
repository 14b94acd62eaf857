// Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class, which SDK 35 lacks.
package android.app.wallpaper;

/**
 * Left empty, because only the class has to exist for that name to resolve.
 */
public final class WallpaperDescription {
}
