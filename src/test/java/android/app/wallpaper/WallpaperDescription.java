package android.app.wallpaper;

/**
 * The host's part, not the app's: Robolectric 4.18.1's wallpaper service (ShadowWallpaperManager)
 * names this SDK 36 type in its method signatures, and the SDK 35 runtime lacks it, so the service
 * fails to load (robolectric/robolectric#11520). Only its name is needed; nothing at SDK 35 uses it.
 */
public final class WallpaperDescription {
}
