/*
 * Robolectric tests that drive the app from its launcher activity by clicks, then check what each
 * click starts, what it saves and what the wallpapers draw. Helpers take the next started intent
 * from the activity's shadow, answer picker requests with a Uri or a cancel, and render wallpaper
 * frames into bitmaps through a proxy SurfaceHolder. Native graphics mode makes the drawn pixels
 * real, so frames are checked by the colour at chosen points. Within a test, preferences written
 * by one screen are read by the next frame drawn.
 */
package com.prisanex.staredgeborderlight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisanex.staredgeborderlight.service.CornerWallpaperService;
import com.prisanex.staredgeborderlight.service.VideoWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class COM_WALLPAPER_MainActivityTest {

    /**
     * The store page that the rate and share actions are expected to carry.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.prisanex.staredgeborderlight";

    private final Application app = RuntimeEnvironment.getApplication();

    static Activity start(Intent intent) throws Exception {
        // Builds the activity class named in the intent's component and runs it through create,
        // start and resume, so an intent caught from a click can be started for real.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Starts the activity that the manifest names for the launcher. */
    static Activity home() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private static Intent click(Activity activity, View view) {
        view.performClick();
        // Takes the next started intent off the queue, or returns null when the click started
        // nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent click(Activity activity, int id) {
        return click(activity, activity.findViewById(id));
    }

    private static Intent clickInExitDialog(Activity home, int id) {
        // Back on home opens the exit dialog, and the click goes to the latest dialog shown.
        home.onBackPressed();
        return click(home, ShadowDialog.getLatestDialog().findViewById(id));
    }

    /** Answers the picker with the Uri, or cancels it for null. */
    private static void pick(Activity activity, Uri collection, Uri picked) {
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(collection, pick.getData());
        // A cancel still sends an intent with null data, which the activity must ignore.
        shadowOf(activity).receiveResult(pick, picked == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, new Intent().setData(picked));
    }

    /** A surface whose canvas is on the bitmap. */
    private static SurfaceHolder surface(Bitmap bitmap) {
        return (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(), new Class<?>[]{SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("lockCanvas") ? new Canvas(bitmap) : null);
    }

    private static Bitmap wallpaperFrame() {
        Bitmap bitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        // onSurfaceChanged draws one frame at once, and the engine is never made visible, so no
        // later frames are posted.
        Robolectric.setupService(CornerWallpaperService.class).onCreateEngine().onSurfaceChanged(surface(bitmap), 0, 200, 300);
        return bitmap;
    }

    /** The edge is lit; the middle shows the black background. */
    private static void assertEdgeLight(Bitmap frame) {
        // x = 5 lies inside the default 20 px stroke on the left edge, while the centre is far
        // from every edge.
        assertNotEquals(Color.BLACK, frame.getPixel(5, frame.getHeight() / 2));
        assertEquals(Color.BLACK, frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2));
    }

    private String livePreview(Intent intent) throws Exception {
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        ComponentName service = intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        // getServiceInfo throws when the manifest does not declare the component, which fails the
        // test.
        app.getPackageManager().getServiceInfo(service, 0);
        return service.getClassName();
    }

    @Test
    public void startShowsHomeScaledAndAsksForStorage() throws Exception {
        Activity home = home();
        assertTrue(app instanceof COM_WALLPAPER_Myapp);
        // The background button's width scales 490 px of a 1080 px design to the real screen
        // width: on a 1080 px screen it is 490, on a 540 px one 245.
        assertEquals(490 * home.getResources().getDisplayMetrics().widthPixels / 1080, home.findViewById(R.id.layout_bgsetting).getLayoutParams().width);
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        // An empty grant array keeps home open, while a denied entry (-1) finishes it.
        home.onRequestPermissionsResult(100, request.requestedPermissions, new int[0]);
        assertFalse(home.isFinishing());
        home.onRequestPermissionsResult(100, request.requestedPermissions, new int[]{0, -1});
        assertTrue(home.isFinishing());
    }

    @Test
    public void exitDialogRatesSharesAndExits() throws Exception {
        Activity home = home();
        assertEquals(STORE, clickInExitDialog(home, R.id.rate).getDataString());
        // The no button leads to a share chooser whose inner intent ends with the store link, and
        // only the yes button finishes home.
        Intent share = clickInExitDialog(home, R.id.no).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
        assertFalse(home.isFinishing());
        clickInExitDialog(home, R.id.yes);
        assertTrue(home.isFinishing());
    }

    @Test
    public void moreMenuTogglesAndItsRowsShareSearchRateAndShowPolicy() throws Exception {
        Activity home = home();
        View pops = home.findViewById(R.id.pops);
        click(home, R.id.mores);
        assertEquals(View.VISIBLE, pops.getVisibility());
        click(home, R.id.mores);
        assertEquals(View.GONE, pops.getVisibility());
        click(home, R.id.mores);
        // Clicking a row also hides the menu again.
        assertEquals(Intent.ACTION_CHOOSER, click(home, R.id.firstrow).getAction());
        assertEquals(View.GONE, pops.getVisibility());
        assertEquals("market://search?q=Prisanex", click(home, R.id.secondrow).getDataString());
        assertEquals(STORE, click(home, R.id.thirdrow).getDataString());
        TextView policy = start(click(home, R.id.fourthrow)).findViewById(R.id.policy);
        assertTrue(policy.getText().toString().contains("sends nothing"));
        // Without a store app the search does nothing.
        shadowOf(app).checkActivities(true);
        assertNull(click(home, R.id.secondrow));
    }

    @Test
    public void previewDrawsEdgeLight() throws Exception {
        // The content view's only child is the custom view that draws through drawFrame.
        View view = ((ViewGroup) start(click(home(), R.id.layout_setpreview)).findViewById(android.R.id.content)).getChildAt(0);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        assertEdgeLight(bitmap);
    }

    @Test
    public void setWallpaperPreviewsEdgeLightService() throws Exception {
        assertEquals(CornerWallpaperService.class.getName(), livePreview(click(home(), R.id.layout_setwallpaper)));
        assertEdgeLight(wallpaperFrame());
    }

    @Test
    public void edgeSettingsSaveWidthThatWallpaperDraws() throws Exception {
        Activity home = home();
        Intent intent = click(home, R.id.layout_edgesetting);
        assertTrue(home.isFinishing());
        // x = 40 lies past the default 20 px stroke, so it stays black until the width becomes 60,
        // whose stroke covers 0 to 60.
        assertEquals(Color.BLACK, wallpaperFrame().getPixel(40, 150));
        ((SeekBar) start(intent).findViewById(R.id.border_width)).setProgress(60);
        assertNotEquals(Color.BLACK, wallpaperFrame().getPixel(40, 150));
        // A fresh start of the same intent reads the saved value back onto the bar.
        assertEquals(60, ((SeekBar) start(intent).findViewById(R.id.border_width)).getProgress());
    }

    @Test
    public void pickedBackgroundIsDrawnCancelledChangesNothing() throws Exception {
        Activity home = home();
        click(home, R.id.layout_bgsetting);
        // The cancelled pick leaves no background Uri, so the middle of the frame stays black.
        pick(home, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        assertEdgeLight(wallpaperFrame());
        // The app's own logo art, one solid colour, stands for the picked image.
        Uri image = Uri.parse("content://media/external/images/media/1");
        shadowOf(app.getContentResolver()).registerInputStream(image, app.getResources().openRawResource(R.drawable.logo));
        click(home, R.id.layout_bgsetting);
        pick(home, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        // The centre now shows the image's solid colour in place of black.
        assertEquals(0xFF00897B, wallpaperFrame().getPixel(100, 150));
    }

    @Test
    public void pickedVideoIsPreviewedAndPlayedLoopingCancelledSavesNothing() throws Exception {
        Activity select = start(click(home(), R.id.videowall));
        pick(select, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null);
        assertTrue(select.isFinishing());
        // The cancelled pick wrote no preference at all.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getAll().isEmpty());
        select = start(click(home(), R.id.videowall));
        Uri video = Uri.parse("content://media/external/video/media/7");
        pick(select, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);
        assertEquals(VideoWallpaperService.class.getName(), livePreview(shadowOf(select).getNextStartedActivity()));
        // Gives the shadow player 1000 ms of media for the Uri so that prepare succeeds, and the
        // create listener catches the engine's private player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, video), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
        WallpaperService.Engine engine = Robolectric.setupService(VideoWallpaperService.class).onCreateEngine();
        // A null bitmap is enough here, since the engine only asks the holder for its surface.
        engine.onSurfaceCreated(surface(null));
        assertTrue(player[0].isLooping());
        // Pausing is allowed only from playing.
        engine.onVisibilityChanged(false);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player[0]).getState());
    }

    @Test
    public void fontViewsTakeTheirFacesFromTheirAssets() throws Exception {
        Activity home = home();
        TextView[] views = {new COM_WALLPAPER_FontTextView(home), new COM_WALLPAPER_FontTextView2(home)};
        String[] assets = {"MONTSERRAT-MEDIUM_0.OTF", "ABeeZee-Regular.ttf"};
        for (int i = 0; i < 2; i++) {
            TextView expected = new TextView(home);
            expected.setTypeface(Typeface.createFromAsset(home.getAssets(), assets[i]), Typeface.BOLD);
            // Comparing the measured width of the same text checks that each view uses its asset's
            // face in bold, with no tolerance.
            assertEquals(expected.getPaint().measureText("Edge"), views[i].getPaint().measureText("Edge"), 0);
        }
    }
}
