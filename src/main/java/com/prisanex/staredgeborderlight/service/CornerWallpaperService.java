/*
 * Draws a turning rainbow stroke along the screen's rounded edge, over an optional picked
 * background, for both the live wallpaper and the in-app preview. drawFrame reads width, radius,
 * speed and background Uri from the default shared preferences on each call, so a changed setting
 * shows on the next frame. A static cache holds the last decoded bitmap and its Uri for every
 * caller in the process.
 */
package com.prisanex.staredgeborderlight.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.io.InputStream;

/**
 * The edge light: a stroke round the screen's edges whose colours turn, over the picked background.
 */
public class CornerWallpaperService extends WallpaperService {

    public static final String KEY_WIDTH = "border_width";
    public static final String KEY_RADIUS = "corner_radius";
    public static final String KEY_SPEED = "animation_speed";
    public static final String KEY_BACKGROUND = "background";
    public static final int DEFAULT_WIDTH = 20;
    public static final int DEFAULT_RADIUS = 60;
    public static final int DEFAULT_SPEED = 5;

    /**
     * Red is repeated at the end so the sweep has no seam where the angle wraps from 360 back to
     * 0.
     */
    private static final int[] COLORS = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.RED};

    // Decoded once for its Uri, not for every frame.
    private static String backgroundUri;
    /**
     * Read and written only inside the synchronized loadBackground; it is null when the stream
     * failed to open or decode.
     */
    private static Bitmap background;

    // The wallpaper and the preview both draw through here, so they look the same.
    public static void drawFrame(Context context, Canvas canvas, long timeMillis) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        float width = canvas.getWidth();
        float height = canvas.getHeight();
        canvas.drawColor(Color.BLACK);
        Bitmap bg = loadBackground(context, prefs.getString(KEY_BACKGROUND, null));
        if (bg != null) {
            // A null source rect takes the whole bitmap and stretches it to fill the canvas,
            // whatever its aspect ratio.
            canvas.drawBitmap(bg, null, new RectF(0, 0, width, height), null);
        }
        float stroke = prefs.getInt(KEY_WIDTH, DEFAULT_WIDTH);
        float radius = prefs.getInt(KEY_RADIUS, DEFAULT_RADIUS);
        SweepGradient gradient = new SweepGradient(width / 2, height / 2, COLORS, null);
        Matrix rotation = new Matrix();
        // The speed is in tenths of a turn a second.
        rotation.setRotate(timeMillis * prefs.getInt(KEY_SPEED, DEFAULT_SPEED) * 36 / 1000f % 360, width / 2, height / 2);
        gradient.setLocalMatrix(rotation);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setShader(gradient);
        // Insetting by half the stroke keeps the whole stroke on the canvas: with width 20 the
        // rect starts at 10, so the outer edge of the stroke touches 0.
        canvas.drawRoundRect(new RectF(stroke / 2, stroke / 2, width - stroke / 2, height - stroke / 2), radius, radius, paint);
    }

    // An image that can't be read leaves the background black.
    private static synchronized Bitmap loadBackground(Context context, String uri) {
        if (uri == null) {
            return null;
        }
        // A new Uri replaces the cache even when decoding fails, so a bad Uri is tried once and
        // not on every frame.
        if (!uri.equals(backgroundUri)) {
            backgroundUri = uri;
            try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri))) {
                background = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                background = null;
            }
        }
        return background;
    }

    @Override
    public Engine onCreateEngine() {
        return new EdgeEngine();
    }

    class EdgeEngine extends Engine {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable drawer = this::draw;
        private SurfaceHolder holder;
        private boolean visible;

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                draw();
            } else {
                // Removing the queued runnable ends the chain, and draw will not repost because
                // visible is now false.
                handler.removeCallbacks(drawer);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            this.holder = holder;
            draw();
        }

        // The next frame follows in about 30 ms while the wallpaper is visible. The system hides
        // the wallpaper before its surface or the engine goes, which stops the frames.
        void draw() {
            // Dropping any queued frame first keeps calls from both visibility and surface changes
            // from starting two chains.
            handler.removeCallbacks(drawer);
            if (holder == null) {
                return;
            }
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                try {
                    drawFrame(CornerWallpaperService.this, canvas, SystemClock.uptimeMillis());
                } finally {
                    // The canvas is posted even when drawFrame throws, so the surface is not left
                    // locked.
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            if (visible) {
                handler.postDelayed(drawer, 30);
            }
        }
    }
}
