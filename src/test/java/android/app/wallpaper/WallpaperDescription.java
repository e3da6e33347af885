package android.app.wallpaper;

/**
 * The host's part: Robolectric's wallpaper shadow names this class, which Android SDK 35 doesn't
 * have, so WallpaperManager can't load without it. Nothing uses it.
 */
public final class WallpaperDescription {
}
