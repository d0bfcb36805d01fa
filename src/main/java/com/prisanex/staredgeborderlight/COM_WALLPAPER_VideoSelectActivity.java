/*
 * Asks the system picker for a video, stores the chosen Uri where the video wallpaper reads it,
 * then opens the system's live-wallpaper preview for that service. The picker starts from onCreate
 * and the answer arrives in onActivityResult, which finishes this screen whatever the result.
 */
package com.prisanex.staredgeborderlight;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.prisanex.staredgeborderlight.service.VideoWallpaperService;

public class COM_WALLPAPER_VideoSelectActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity still waits for the first answer.
        if (savedInstanceState == null) {
            // The request code is not checked on return, so any result that reaches this activity
            // is taken as the pick.
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), 1);
        }
    }

    // A cancelled pick only closes this screen.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString(VideoWallpaperService.KEY_VIDEO, data.getData().toString()).apply();
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(this, VideoWallpaperService.class));
            startActivity(intent);
        }
        finish();
    }
}
