/*
 * Draws the home activity's whole decor view into a bitmap of the window's size and saves it as a
 * PNG, asserting nothing.
 */
package com.prisanex.staredgeborderlight;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The app's start in its host, not a test: home on a 1080x1920 screen, written to target/home.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class COM_WALLPAPER_Start {

    @Test
    public void start() throws Exception {
        // The qualifiers give 360 × 640 dp at xxhdpi's factor of 3, hence the window's pixel size.
        View screen = COM_WALLPAPER_MainActivityTest.home().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream creates only the file, so it throws unless the target directory already
        // exists.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/home.png"));
    }
}
