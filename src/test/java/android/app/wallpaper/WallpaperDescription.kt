package android.app.wallpaper

/**
 * Test-only placeholder for the API 36 class of this name. Robolectric 4.18.1's
 * ShadowWallpaperManager names it in its methods, and android-all 15 (SDK 35) lacks it, so
 * WallpaperManager could not even be loaded (NoClassDefFoundError) without this empty class.
 */
class WallpaperDescription
