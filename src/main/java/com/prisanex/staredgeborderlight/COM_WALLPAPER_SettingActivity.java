/*
 * Lets the user tune the edge light with three seek bars, for stroke width, corner radius and
 * turning speed. Each bar starts at its stored value, or the wallpaper service's default when none
 * is stored, and writes every move back to the default shared preferences under the same key that
 * the service reads when it draws.
 */
package com.prisanex.staredgeborderlight;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

import com.prisanex.staredgeborderlight.service.CornerWallpaperService;

public class COM_WALLPAPER_SettingActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_prisanex_activity_setting);
        bind(R.id.border_width, CornerWallpaperService.KEY_WIDTH, CornerWallpaperService.DEFAULT_WIDTH);
        bind(R.id.corner_radius, CornerWallpaperService.KEY_RADIUS, CornerWallpaperService.DEFAULT_RADIUS);
        bind(R.id.animation_speed, CornerWallpaperService.KEY_SPEED, CornerWallpaperService.DEFAULT_SPEED);
    }

    // Every change is saved at once, so the wallpaper's next frame uses it.
    private void bind(int id, final String key, int defaultValue) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SeekBar bar = (SeekBar) findViewById(id);
        bar.setProgress(prefs.getInt(key, defaultValue));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The setProgress call above also lands here when it moves the bar, and writes
                // back the value it just read. apply updates the in-memory preferences at once, so
                // the next frame sees the new value.
                prefs.edit().putInt(key, progress).apply();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
