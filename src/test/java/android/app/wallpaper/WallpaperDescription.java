package android.app.wallpaper;

/**
 * A stand-in for the host, not the app: Robolectric 4.18.1's ShadowWallpaperManager names this
 * Android 16 class, which the SDK 35 sandbox lacks, so WallpaperManager could not load without it.
 */
public final class WallpaperDescription {}
