/*
 * Application subclass with no startup logic that exposes only a static package-name string.
 */
package com.prisanex.staredgeborderlight;

import android.app.Application;

public class COM_WALLPAPER_Myapp extends Application{
    public static String appPackage = "com.div.edgewallpaper";

    public COM_WALLPAPER_Myapp() {
    }
}
