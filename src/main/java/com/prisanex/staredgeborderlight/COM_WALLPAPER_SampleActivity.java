package com.prisanex.staredgeborderlight;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import com.prisanex.staredgeborderlight.service.CornerWallpaperService;

/**
 * Shows the edge light as the wallpaper draws it.
 */
public class COM_WALLPAPER_SampleActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view fills the activity and draws only through drawFrame. The test reads its pixels
        // as the first child of android.R.id.content.
        setContentView(new View(this) {
            @Override
            protected void onDraw(Canvas canvas) {
                CornerWallpaperService.drawFrame(getContext(), canvas, SystemClock.uptimeMillis());
                // The next frame in about 30 ms, for as long as the view is shown.
                postInvalidateDelayed(30);
            }
        });
    }
}
