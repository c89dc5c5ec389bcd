/*
 * Tests the main activity's launch behaviour and controls. Each launch adds one to smartcount.
 * That count, the stored flags and the network decide which dialogs appear: the rate prompt, the
 * how-to help and the expiry notice. Other cases cover the drawer's intents, the target-kind
 * panel, unit conversion on resume, the ad's removal, and the camera, wake lock and sounds
 * following the screen's lifecycle. Each test starts with fresh preferences, so launch() sees a
 * first run unless a test stores values first.
 */
package hp.olaf.caitlyns;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static hp.olaf.caitlyns.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import olaf.caitlyns.R;

@RunWith(RobolectricTestRunner.class)
public class SmartDistanceTest {

    @Test
    public void launchShowsMainScreenAndStoresFirstRun() throws Exception {
        SmartDistance activity = launch().get();
        // Each of these views must be on screen after setup.
        for (int id : new int[] {R.id.preview_distance, R.id.viewfinder_view, R.id.layout_0, R.id.layout_1, R.id.adview}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).screenOrientation);
        // The first launch stores the screen width and the camera angles 56 and 36, which
        // MetricsTest also expects for an unlisted maker.
        assertEquals("160.0", prefs().getString("devicewidth", null));
        assertEquals(56, prefs().getInt("hcameraangle", 0));
        assertEquals(36, prefs().getInt("vcameraangle", 0));
        // Launch counting starts at 1, and distanceunit stays unset away from a US network.
        assertEquals(1, prefs().getInt("smartcount", 0));
        assertFalse(prefs().contains("distanceunit"));
        assertEquals("Height", shadowOf(activity).getOptionsMenu().getItem(0).getTitle());
        assertEquals("Capture", shadowOf(activity).getOptionsMenu().getItem(1).getTitle());
        assertEquals("ver 1.0", ((TextView) activity.findViewById(R.id.drawer_text)).getText().toString());
        assertEquals(7, activity.drawerList.getAdapter().getCount());
        // A first launch shows both the help dialog and the expiry notice.
        assertNotNull(dialog("How to use"));
        assertNotNull(dialog("Notification"));
        assertTrue(new Drawn(activity.distanceView).texts.containsKey("Height: 1.7 (m)"));
    }

    @Test
    public void firstRunOnUsNetworkDefaultsToFeetOnce() {
        TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        // Set before launch, so the first run sees a US network.
        shadowOf(telephony).setNetworkCountryIso("us");
        SmartDistance activity = launch().get();
        assertEquals("1", prefs().getString("distanceunit", null));
        // The width default is written directly as 15.0 ft; converting the metre default 4.5 would
        // give 14.8.
        assertEquals("15.0", prefs().getString("targetwidth", null));
        assertTrue(new Drawn(activity.distanceView).texts.containsKey("Height: 5.6 (ft)"));
        prefs().edit().putString("distanceunit", "0").commit();
        // The feet default applies only on the first run: the second launch keeps 0 and the count
        // reaches 2.
        launch();
        assertEquals("0", prefs().getString("distanceunit", null));
        assertEquals(2, prefs().getInt("smartcount", 0));
    }

    @Test
    public void ratePromptOnLaunches6To18EveryFourthWithNetwork() {
        for (int count : new int[] {6, 7, 8, 10, 14, 18, 22}) {
            // Stored one lower, because a launch adds one.
            prefs().edit().putInt("smartcount", count - 1).commit();
            // Clears earlier launches' dialogs, so dialog() sees only this launch.
            ShadowDialog.reset();
            launch();
            // The prompt appears on launches 6, 10, 14 and 18 only, and the help dialog appears
            // exactly when the prompt does not.
            boolean prompt = count == 6 || count == 10 || count == 14 || count == 18;
            assertEquals("launch " + count, prompt, dialog("Rate this app") != null);
            assertEquals("launch " + count, !prompt, dialog("How to use") != null);
        }
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no Wi-Fi or mobile network info, launch 6 shows no prompt.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        prefs().edit().putInt("smartcount", 5).commit();
        ShadowDialog.reset();
        launch();
        assertNull(dialog("Rate this app"));
    }

    @Test
    public void rateButtonsDeferStopOrOpenTheStore() {
        prefs().edit().putInt("smartcount", 5).commit();
        launch();
        AlertDialog rate = dialog("Rate this app");
        // Negative closes the prompt but leaves smartcomment true, so the prompt can come back.
        click(rate, BUTTON_NEGATIVE);
        assertFalse(rate.isShowing());
        assertTrue(prefs().getBoolean("smartcomment", true));

        prefs().edit().putInt("smartcount", 9).commit();
        launch();
        // The earlier dialogs were dismissed by their clicks, so dialog() finds only this launch's
        // prompt without a reset.
        click(dialog("Rate this app"), BUTTON_NEUTRAL);
        // Neutral also clears smartcomment.
        assertFalse(prefs().getBoolean("smartcomment", true));

        // smartcomment is set back to true, since a cleared flag stops the prompt for good.
        prefs().edit().putInt("smartcount", 13).putBoolean("smartcomment", true).commit();
        SmartDistance activity = launch().get();
        click(dialog("Rate this app"), BUTTON_POSITIVE);
        assertFalse(prefs().getBoolean("smartcomment", true));
        // Positive clears the flag and opens the store page for the app package.
        assertEquals("market://details?id=olaf.caitlyns", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void howToDialogShowsUntilDontShowAgain() {
        launch();
        AlertDialog howTo = dialog("How to use");
        // Positive only closes the help dialog, which shows again on the next launch.
        click(howTo, BUTTON_POSITIVE);
        assertFalse(howTo.isShowing());
        ShadowDialog.reset();
        launch();
        howTo = dialog("How to use");
        click(howTo, BUTTON_NEGATIVE);
        assertFalse(howTo.isShowing());
        // Negative stores visitdistance as false, which suppresses the dialog from then on.
        assertFalse(prefs().getBoolean("visitdistance", true));
        ShadowDialog.reset();
        launch();
        assertNull(dialog("How to use"));
    }

    @Test
    public void expiryNoticeOpensTheStoreOrWaits() {
        SmartDistance activity = launch().get();
        AlertDialog notice = dialog("Notification");
        assertEquals(activity.getString(R.string.expire_error), shadowOf(notice).getMessage());
        click(notice, BUTTON_NEGATIVE);
        assertFalse(notice.isShowing());
        // Negative only closes the notice and starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowDialog.reset();
        activity = launch().get();
        click(dialog("Notification"), BUTTON_POSITIVE);
        // Positive opens the store page, like the rate prompt's positive button.
        assertEquals("market://details?id=olaf.caitlyns", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void targetKindPanelSwitchesToWidthAndResetsTheOverlay() {
        SmartDistance activity = launch().get();
        new Drawn(activity.distanceView);
        // Moves the bars first, so the later reset to the centre can be seen.
        touch(activity.distanceView, MotionEvent.ACTION_DOWN, 100, 210);
        activity.findViewById(R.id.layout_1).performClick();
        assertEquals("1", prefs().getString("targetkind", null));
        // The backgrounds swap to mark the chosen panel.
        assertEquals(0xFFBDBDBD, ((ColorDrawable) activity.findViewById(R.id.layout_1).getBackground()).getColor());
        assertEquals(0xFFEEEEEE, ((ColorDrawable) activity.findViewById(R.id.layout_0).getBackground()).getColor());
        assertEquals("Width", shadowOf(activity).getOptionsMenu().getItem(0).getTitle());
        Drawn drawn = new Drawn(activity.distanceView);
        assertTrue(drawn.texts.containsKey("Width: 4.5 (m)"));
        // Switching the kind resets the overlay: the distance reads 0.0 m and the first bar sits
        // at x = 235, half of the 470 width.
        assertTrue(drawn.texts.containsKey("0.0 m"));
        assertEquals(235f, drawn.lines.get(0)[0], 0f);
        assertTrue(shadowOf(activity.soundPlayer.mSoundPool).wasResourcePlayed(R.raw.tick3));
    }

    @Test
    public void drawerRowsStartTheirIntentsAndCloseTheDrawer() {
        SmartDistance activity = launch().get();
        // Rows 0 to 3 expect data strings, row 4 the chooser action, row 5 the settings class and
        // row 6 the send action. The started value is taken from the intent's data, then its
        // component, then its action, in that order.
        String[] expected = {"vnd.youtube:example-video", "https://example.com/distance", "https://example.com/distance-pro",
                "market://search?q=pub:\"Examplesoft\"", Intent.ACTION_CHOOSER, PrefActivity.class.getName(), Intent.ACTION_SEND};
        for (int row = 0; row < expected.length; row++) {
            // Opened without animation, so the click sees an open drawer.
            activity.drawerLayout.openDrawer(activity.drawerContainer, false);
            activity.drawerList.performItemClick(null, row, row);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            String started = intent.getData() != null ? intent.getDataString()
                    : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
            assertEquals(expected[row], started);
            // Advancing a second and running computeScroll lets the close animation finish before
            // the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            activity.drawerLayout.computeScroll();
            idle();
            assertFalse(activity.drawerLayout.isDrawerOpen(activity.drawerContainer));
        }
    }

    @Test
    public void unitChangeConvertsTargetsOnReturnOnlyWhenChanged() {
        prefs().edit().putString("distanceunit", "1").putString("targetheight", "5.6").putString("targetwidth", "15.0").commit();
        ActivityController<SmartDistance> main = launch();
        // A full stop and resume with the unit unchanged must neither show a toast nor convert the
        // targets.
        main.pause().stop().restart().resume();
        assertNull(ShadowToast.getLatestToast());
        prefs().edit().putString("distanceunit", "0").commit();
        main.pause().stop().restart().resume();
        assertEquals("The distance unit has changed.", ShadowToast.getTextOfLatestToast());
        // Converted back: 5.6 * 0.3048 = 1.71 and 15.0 * 0.3048 = 4.57, each rounded to one
        // decimal.
        assertEquals("1.7", prefs().getString("targetheight", null));
        assertEquals("4.6", prefs().getString("targetwidth", null));
    }

    @Test
    public void openedAdIsDroppedASecondLaterAndTheBottomBandShrinks() {
        SmartDistance activity = launch().get();
        AdView ad = activity.adView;
        float before = new Drawn(activity.distanceView).texts.get("Height: 1.7 (m)");
        ad.performClick();
        // The click alone keeps the ad; it is dropped only after a second passes.
        assertNotNull(activity.adView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(activity.adView);
        assertEquals(View.GONE, ad.getVisibility());
        // With the ad gone, the label is drawn at a larger y than before.
        assertTrue(new Drawn(activity.distanceView).texts.get("Height: 1.7 (m)") > before);
    }

    @Test
    public void cameraWakeLockAndSoundsFollowTheScreen() {
        ActivityController<SmartDistance> main = launch();
        SmartDistance activity = main.get();
        main.pause().resume();
        // A resume holds the wake lock.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        Preview preview = (Preview) activity.findViewById(R.id.preview_distance);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // The fake holder never creates a surface, so the callbacks are fired by hand to open the
        // camera.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        // Idling runs the task that surfaceCreated posted, after which autofocus has been
        // requested.
        idle();
        Camera camera = Preview.camera;
        assertTrue(shadowOf(camera).isPreviewing());
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 needs a full luminance plane plus half as much chroma: width * height * 3 / 2
        // bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        shadowOf(camera).invokePreviewCallback(frame);
        // Every byte at 128 gives luminance 128 and zero chroma, so the pixel is grey 0x808080 at
        // full alpha.
        assertEquals(0xFF808080, Preview.getPreviewBitmap().getPixel(0, 0));
        shadowOf(activity).clickMenuItem(1);
        assertTrue(shadowOf(activity.soundPlayer.mSoundPool).wasResourcePlayed(R.raw.tick3));
        // The camera reference was kept above because surfaceDestroyed sets Preview.camera to
        // null.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceDestroyed(holder);
        assertTrue(shadowOf(camera).isReleased());
        main.pause();
        // Pausing releases the wake lock.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
