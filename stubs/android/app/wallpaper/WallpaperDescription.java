/*
 * A stand-in for the host: android-all 35 lacks this API 36 class, which Robolectric's
 * WallpaperManager shadow names. Empty, it only lets that shadow load in the tests.
 */
package android.app.wallpaper;

public class WallpaperDescription {
}
