/*
 * Runs the app's home screen. onCreate sizes the views against a 1080x1920 reference screen,
 * requests storage permissions, and wires click listeners that open the sample, settings,
 * video-select and policy screens, the system live-wallpaper chooser and the gallery. A gallery
 * image comes back through onActivityResult with request code 200 and is stored as a URI string in
 * default shared preferences under CornerWallpaperService.KEY_BACKGROUND. The mores icon toggles a
 * menu panel whose share, rate, store-search and policy rows each hide it first. Back shows an
 * exit dialog instead of leaving, and currentActivity tracks the live instance until onDestroy.
 */
package com.prisanex.staredgeborderlight;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prisanex.staredgeborderlight.service.CornerWallpaperService;

import java.lang.reflect.Method;

public class COM_WALLPAPER_MainActivity extends Activity {

    /**
     * These tags are copied into lastAction as the user picks the sample, settings or background
     * buttons or presses Back; lastAction starts at the back tag.
     */
    String backAction = "back";
    String sampleAction = "sample";
    String settingsAction = "settings";
    String setBgAction = "set_bg";

    String lastAction = backAction;
    ImageView preview, bg_btn, edgesetting_btn, setwall_btn,videowall, txtLOGO;
    Animation buttonAnimation;
    boolean popupShown;
    ImageView mainLOGO;
    /**
     * True while the menu panel pop2 is hidden. The mores listener flips it, and each menu row
     * sets it back to true after hiding the panel, so the next mores tap shows the panel again.
     */
    boolean popupHidden = true;
    LinearLayout pop2;
    LinearLayout ishare,irate,imore,ipolicy;
    ImageView mores;
    /**
     * Holds the most recently created instance until it is destroyed.
     */
    public static Activity currentActivity;

    /**
     * Android creates activities through a public no-argument constructor, so nothing is set up
     * here and onCreate does the work.
     */
    public COM_WALLPAPER_MainActivity() {
    }

    /**
     * Shows the exit confirmation. Yes finishes this task's activities, rate opens the Play Store
     * page, and no dismisses the dialog and opens a share chooser with the store link.
     */
    private void showExitDialog() {
        final Dialog dialog1 = new Dialog(this);
        // The no-title feature must be requested before setContentView or the call throws.
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the inflated layout visible, without the
        // default dialog frame colour.
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog1.setContentView(R.layout.com_prisanex_sivraman_confirmation2);
        ImageView yes = (ImageView) dialog1.findViewById(R.id.yes);
        ImageView no = (ImageView) dialog1.findViewById(R.id.no);
        ImageView rate = (ImageView) dialog1.findViewById(R.id.rate);
        LinearLayout poppy = dialog1.findViewById(R.id.poppy);
        // Sizes scale from the 1080x1920 reference with truncating integer division. On a 720x1280
        // screen the panel is 680*720/1080 = 453 by 750*1280/1920 = 500 pixels.
        RelativeLayout.LayoutParams popupParams = new RelativeLayout.LayoutParams((680 * getResources().getDisplayMetrics().widthPixels) / 1080, (750 * getResources().getDisplayMetrics().heightPixels) / 1920);
        poppy.setLayoutParams(popupParams);
        // All three buttons share one LayoutParams object, so each gets the same 207x108 reference
        // size scaled to the screen.
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams((207 * getResources().getDisplayMetrics().widthPixels) / 1080, (108 * getResources().getDisplayMetrics().heightPixels) / 1920);
        yes.setLayoutParams(buttonParams);
        no.setLayoutParams(buttonParams);
        rate.setLayoutParams(buttonParams);
        yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // finishAffinity closes this activity and the ones below it with the same affinity
                // in the task; the dialog is then dismissed explicitly.
                COM_WALLPAPER_MainActivity.this.finishAffinity();
                dialog1.dismiss();
            }
        });
        rate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog1.dismiss();
                // The store link is built from the running package name, not from a fixed string.
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + COM_WALLPAPER_MainActivity.this.getPackageName())));

            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog1.dismiss();
                String shareBody = "Hey I Have Download This Wonderful App\nStar Edge-LED Border light Live Wallpaper\nAvailble on Gooogle Play Store you can download it using below link\nhttps://play.google.com/store/apps/details?id=" + COM_WALLPAPER_MainActivity.this.getPackageName();
                Intent sharingIntent = new Intent("android.intent.action.SEND");
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra("android.intent.extra.TEXT", shareBody);
                COM_WALLPAPER_MainActivity.this.startActivity(Intent.createChooser(sharingIntent, "Share using"));
            }
        });
        dialog1.show();
    }

    private void openSampleActivity() {
        startActivity(new Intent(this, COM_WALLPAPER_SampleActivity.class));
    }

    /**
     * Finishing here takes the home screen off the back stack, so Back from the settings screen
     * does not return to it.
     */
    private void openSettingsActivity() {
        startActivity(new Intent(this, COM_WALLPAPER_SettingActivity.class));

        finish();
    }

    private void onBgSettingSelected() {
        // onActivityResult checks for request code 200 to recognise this gallery pick.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 200);
    }

    /**
     * A picked image becomes the background of the wallpaper and the preview; a cancelled pick
     * changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for this request is handled. With RESULT_OK the code expects
        // data to carry a content URI and dereferences it directly.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            // apply() writes the preference asynchronously. The URI is stored as a string, so
            // whatever reads it has to parse it back into a URI.
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString(CornerWallpaperService.KEY_BACKGROUND, data.getData().toString()).apply();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly. It resets lastAction and leaves closing the app to the
        // dialog's yes button.
        lastAction = backAction;
        showExitDialog();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_prisanex_activity_home);
        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        currentActivity = this;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Runtime permissions exist only from API 23. If either storage permission is missing,
        // both are requested with code 100, and onRequestPermissionsResult finishes the activity
        // on any denial.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, 100);
            }
        }

        // The animation is loaded once and reused by the four listener classes, which start it on
        // the tapped view.
        buttonAnimation = AnimationUtils.loadAnimation(this, R.anim.button_push);
        popupShown = false;

        WallpaperManager.getInstance(this);
        preview = (ImageView) findViewById(R.id.layout_setpreview);
        bg_btn = (ImageView) findViewById(R.id.layout_bgsetting);
        edgesetting_btn = (ImageView) findViewById(R.id.layout_edgesetting);
        setwall_btn = (ImageView) findViewById(R.id.layout_setwallpaper);
        videowall = (ImageView) findViewById(R.id.videowall);
        mainLOGO = (ImageView) findViewById(R.id.mainlogo);
        txtLOGO = (ImageView) findViewById(R.id.txtlogo);
        mores =(ImageView) findViewById(R.id.mores);
        // Sizes below are in 1080x1920 reference pixels, and the two helpers scale them to the
        // real screen.
        setLinearUI(this.mainLOGO, 1080, 850);
        setRelativeUI(this.bg_btn, 490, 231);
        setRelativeUI(this.edgesetting_btn, 490, 231);
        setRelativeUI(this.setwall_btn, 490, 231);
        setRelativeUI(this.videowall, 490, 231);
        setRelativeUI(this.txtLOGO, 590, 180);
        ishare = findViewById(R.id.firstrow);
        imore = findViewById(R.id.secondrow);
        irate =findViewById(R.id.thirdrow);
        ipolicy =findViewById(R.id.fourthrow);
        pop2 = findViewById(R.id.pops);
        // All four menu rows share one LayoutParams object with a 430x100 reference size, centred
        // vertically in their RelativeLayout parent.
        RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams((430 * getResources().getDisplayMetrics().widthPixels) / 1080, (100 * getResources().getDisplayMetrics().heightPixels) / 1920);
        rowParams.addRule(RelativeLayout.CENTER_VERTICAL);
        ishare.setLayoutParams(rowParams);
        irate.setLayoutParams(rowParams);
        imore.setLayoutParams(rowParams);
        ipolicy.setLayoutParams(rowParams);
        // Both sides are 520 reference pixels but scale on different axes, so on a 1080x2340
        // screen the panel is 520 by 633 pixels.
        RelativeLayout.LayoutParams menuParams = new RelativeLayout.LayoutParams((520 * getResources().getDisplayMetrics().widthPixels) / 1080, (520 * getResources().getDisplayMetrics().heightPixels) / 1920);
        pop2.setLayoutParams(menuParams);
        // Uses popupHidden, not the view's own visibility, to decide whether to show or hide the
        // panel.
        mores.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each menu item hides the menu and resets it to true.
                if(popupHidden) {
                    pop2.setVisibility(View.VISIBLE);
                    popupHidden = false;
                }else {
                    pop2.setVisibility(View.GONE);
                    popupHidden = true;
                }

            }
        });
        ishare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop2.setVisibility(View.GONE);
                popupHidden = true;
                String shareBody = "Hey I Have Download This Wonderful App.\nStar Edge-LED Border light Live Wallpaper\nYou can also Download it From Below link\n\nhttps://play.google.com/store/apps/details?id=" + COM_WALLPAPER_MainActivity.this.getPackageName();
                Intent sharingIntent = new Intent("android.intent.action.SEND");
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra("android.intent.extra.TEXT", shareBody);
                COM_WALLPAPER_MainActivity.this.startActivity(Intent.createChooser(sharingIntent, "Share using"));
            }
        });

        irate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pop2.setVisibility(View.GONE);
                popupHidden = true;
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + COM_WALLPAPER_MainActivity.this.getPackageName())));
            }
        });
        imore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pop2.setVisibility(View.GONE);
                popupHidden = true;
                try {
                    String devName = getResources().getString(R.string.dev_name);
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://search?q=" + devName));
                    // NO_HISTORY keeps the store activity off the back stack once the user leaves
                    // it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(intent);
                } catch (Exception ignored) {

                }

            }
        });
        ipolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pop2.setVisibility(View.GONE);
                popupHidden = true;
                Intent in = new Intent(COM_WALLPAPER_MainActivity.this, COM_WALLPAPER_PolicyAct.class);
                startActivity(in);
            }
        });
        // Unlike the four listener classes set below, this listener plays no button animation and
        // records no lastAction.
        videowall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(COM_WALLPAPER_MainActivity.this, COM_WALLPAPER_VideoSelectActivity.class);
                startActivity(intent);
            }
        });

        // Each listener receives this activity so it can reach buttonAnimation, lastAction and the
        // private open methods.
        preview.setOnClickListener(new SampleClickListener(this));
        edgesetting_btn.setOnClickListener(new SettingsClickListener(this));
        bg_btn.setOnClickListener(new BackgroundSettingClickListener(this));
        setwall_btn.setOnClickListener(new LiveWallpaperClickListener(this));
    }
    /**
     * Gives the view the full screen width and scales only the height. For example, 850 reference
     * pixels on a 2160-pixel-tall screen become 850*2160/1920 = 956.
     */
    public void setLinearUI(View mView, int WIDTH, int HEIGHT) {
        LinearLayout.LayoutParams layp = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, (HEIGHT * getResources().getDisplayMetrics().heightPixels) / 1920);
        mView.setLayoutParams(layp);
    }

    /**
     * Scales both sides from the reference screen. A 490x231 view on a 1440x2560 display becomes
     * 490*1440/1080 = 653 by 231*2560/1920 = 308 pixels. The view's parent is expected to be a
     * RelativeLayout.
     */
    public void setRelativeUI(View mView, int WIDTH, int HEIGHT) {
        RelativeLayout.LayoutParams layp = new RelativeLayout.LayoutParams((WIDTH * getResources().getDisplayMetrics().widthPixels) / 1080, (HEIGHT * getResources().getDisplayMetrics().heightPixels) / 1920);
        mView.setLayoutParams(layp);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points to this instance, so a newer
        // instance created before this one is destroyed stays registered.
        if (currentActivity == this) {
            currentActivity = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                // If request is cancelled, the result arrays are empty.
                for (int r = 0; r < grantResults.length; r++) {
                    Log.e("Pr", permissions[r] + "  " + grantResults[r]);
                    // A single denial finishes the activity. When the arrays are empty, the loop
                    // runs zero times and the activity stays open.
                    if (grantResults[r] != PackageManager.PERMISSION_GRANTED) {
                        finish();
                        return;
                    }
                }
                return;
        }
    }

    /**
     * Like the three listeners after it, this listener calls through the activity passed to its
     * constructor rather than the enclosing instance.
     */
    class LiveWallpaperClickListener implements View.OnClickListener {
        final COM_WALLPAPER_MainActivity activity;

        LiveWallpaperClickListener(COM_WALLPAPER_MainActivity context) {
            activity = context;
        }

        /**
         * Opens the system live-wallpaper preview with CornerWallpaperService preselected. The
         * current wallpaper stays until the user sets this one there.
         */
        public void onClick(View view) {
            view.startAnimation(activity.buttonAnimation);
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);

            // The extra names CornerWallpaperService in this package as the wallpaper to preview.
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(activity, CornerWallpaperService.class));

            activity.startActivity(intent);
        }
    }

    /**
     * Listener for the background button. Its result arrives later through the activity's
     * onActivityResult.
     */
    class BackgroundSettingClickListener implements View.OnClickListener {
        final COM_WALLPAPER_MainActivity activity;

        BackgroundSettingClickListener(COM_WALLPAPER_MainActivity context) {
            activity = context;
        }

        /**
         * Records the action and calls onBgSettingSelected, which opens the image picker.
         */
        public void onClick(View view) {
            view.startAnimation(activity.buttonAnimation);
            activity.lastAction = activity.setBgAction;
            activity.onBgSettingSelected();
        }
    }

    /**
     * Listener for the edge-setting button. openSettingsActivity also finishes the home screen.
     */
    class SettingsClickListener implements View.OnClickListener {
        final COM_WALLPAPER_MainActivity activity;

        SettingsClickListener(COM_WALLPAPER_MainActivity context) {
            activity = context;
        }

        public void onClick(View view) {
            view.startAnimation(activity.buttonAnimation);
            activity.lastAction = activity.settingsAction;
            activity.openSettingsActivity();
        }
    }

    /**
     * Listener for the preview image. Unlike the settings path, it leaves the home screen on the
     * back stack under the sample screen.
     */
    class SampleClickListener implements View.OnClickListener {
        final COM_WALLPAPER_MainActivity activity;

        SampleClickListener(COM_WALLPAPER_MainActivity context) {
            activity = context;
        }

        public void onClick(View view) {
            view.startAnimation(activity.buttonAnimation);
            activity.lastAction = activity.sampleAction;
            activity.openSampleActivity();
        }
    }
}
