/*
 * Plays the video Uri stored by the picker screen on the wallpaper surface, looping and silent. A
 * player is built when the surface appears, paused and resumed with visibility, and released when
 * the surface goes. With no stored Uri or a failed load the player stays null and the later
 * callbacks do nothing.
 */
package com.prisanex.staredgeborderlight.service;

import android.media.MediaPlayer;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Plays the video that the user picked as the wallpaper, looped and muted.
 */
public class VideoWallpaperService extends WallpaperService {

    public static final String KEY_VIDEO = "video";

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    class VideoEngine extends Engine {
        private MediaPlayer player;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            String video = PreferenceManager.getDefaultSharedPreferences(VideoWallpaperService.this).getString(KEY_VIDEO, null);
            if (video == null) {
                return;
            }
            player = new MediaPlayer();
            try {
                // The surface is set before prepare so the frames go to the wallpaper; an
                // IOException from setDataSource or prepare releases the half-built player.
                player.setSurface(holder.getSurface());
                player.setDataSource(VideoWallpaperService.this, Uri.parse(video));
                player.setLooping(true);
                player.setVolume(0, 0);
                player.prepare();
                player.start();
            } catch (IOException e) {
                release();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (player == null) {
                return;
            }
            if (visible) {
                player.start();
            } else {
                player.pause();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            release();
        }

        /**
         * Clearing the field after release lets onVisibilityChanged and a later release skip the
         * freed player.
         */
        private void release() {
            if (player != null) {
                player.release();
                player = null;
            }
        }
    }
}
