package android.app.wallpaper;

/**
 * Test-only placeholder for an Android 16 class. Robolectric 4.18.1's wallpaper shadow names it in
 * a method signature, so on the SDK 35 jar WallpaperManager cannot load without it. Nothing uses it.
 */
public final class WallpaperDescription {
}
