package android.app.wallpaper;

/**
 * Stand-in for the host's SDK 36 class that Robolectric 4.18.1's wallpaper shadow names and
 * android-all 15 lacks; without it Context.setWallpaper throws NoClassDefFoundError.
 */
public final class WallpaperDescription {
}
