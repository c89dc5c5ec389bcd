/*
 * Covers the height and width input dialogs: how the main screen opens them, what OK and cancel
 * store under targetheight and targetwidth, and the allowed ranges for each unit. Dialog
 * activities are built directly from intents, either captured from the main activity or made by
 * open. Around them the main activity is paused and stopped as if covered, so its resume re-reads
 * the stored target.
 */
package hp.olaf.caitlyns;

import static hp.olaf.caitlyns.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import olaf.caitlyns.R;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {

    /** Opens the dialog activity, types the text and presses a button; returns the activity. */
    private static Activity enter(Intent intent, int field, String text, int button) throws Exception {
        // The class comes from the intent's component, so an intent captured from the app opens
        // whichever dialog it names.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity dialog = Robolectric.buildActivity(type, intent).setup().get();
        ((EditText) dialog.findViewById(field)).setText(text);
        dialog.findViewById(button).performClick();
        return dialog;
    }

    private static Intent open(Class<?> dialog) {
        // Explicit component in the app package; the dialog class name is used as it is.
        return new Intent(Intent.ACTION_MAIN).setClassName("olaf.caitlyns", dialog.getName());
    }

    @Test
    public void heightMenuItemOpensDialogAndNewTargetShowsOnReturn() throws Exception {
        ActivityController<SmartDistance> main = launch();
        // The menu item with id 1 starts the height dialog in the default height mode.
        shadowOf(main.get()).clickMenuItem(1);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop();
        assertTrue(enter(intent, R.id.height, "2.5", R.id.button_ok).isFinishing());
        main.restart().resume();
        assertEquals("2.5", prefs().getString("targetheight", null));
        assertTrue(new Drawn(main.get().distanceView).texts.containsKey("Height: 2.5 (m)"));
    }

    @Test
    public void widthTargetTextTapOpensDialogAndNewTargetShowsOnReturn() throws Exception {
        // Kind 1 selects width mode before launch.
        prefs().edit().putString("targetkind", "1").commit();
        ActivityController<SmartDistance> main = launch();
        // Drawn once first, as the screen would be before any tap.
        new Drawn(main.get().distanceView);
        touch(main.get().distanceView, MotionEvent.ACTION_DOWN, 40, 265);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // The tap on the target text plays tick3 as well as opening the width dialog.
        assertTrue(shadowOf(main.get().soundPlayer.mSoundPool).wasResourcePlayed(R.raw.tick3));
        main.pause().stop();
        // Cancel closes the dialog and stores nothing, even when the field is empty.
        assertTrue(enter(intent, R.id.width, "", R.id.button_cancel).isFinishing());
        assertFalse(prefs().contains("targetwidth"));
        assertTrue(enter(intent, R.id.width, "7.5", R.id.button_ok).isFinishing());
        main.restart().resume();
        assertTrue(new Drawn(main.get().distanceView).texts.containsKey("Width: 7.5 (m)"));
    }

    /** What OK stores for this input; the dialog closes. */
    private static String stored(Class<?> dialog, int field, String text, String key) throws Exception {
        // Each call opens a fresh dialog. A rejected value fails the finishing check before the
        // key is read.
        assertTrue(enter(open(dialog), field, text, R.id.button_ok).isFinishing());
        return prefs().getString(key, null);
    }

    @Test
    public void heightDialogStoresValidEmptyOrUnparsableInput() throws Exception {
        prefs().edit().putString("targetheight", "3.3").commit();
        // Empty input keeps the stored 3.3.
        assertEquals("3.3", stored(DialogHeight.class, R.id.height, "", "targetheight"));
        assertEquals("0.1", stored(DialogHeight.class, R.id.height, "0.1", "targetheight"));
        // Unparsable text stores the metre default 1.7, not the old value.
        assertEquals("1.7", stored(DialogHeight.class, R.id.height, "1..5", "targetheight"));
        prefs().edit().putString("distanceunit", "1").commit();
        // In feet (unit 1), 3000 is an accepted height, and an unparsable entry gives 5.6.
        assertEquals("3000", stored(DialogHeight.class, R.id.height, "3000", "targetheight"));
        assertEquals("5.6", stored(DialogHeight.class, R.id.height, "1..5", "targetheight"));
    }

    @Test
    public void widthDialogStoresValidEmptyOrUnparsableInput() throws Exception {
        prefs().edit().putString("targetwidth", "3.3").commit();
        assertEquals("3.3", stored(DialogWidth.class, R.id.width, "", "targetwidth"));
        // 1000 is an accepted metre width; an unparsable width falls back to 4.5.
        assertEquals("1000", stored(DialogWidth.class, R.id.width, "1000", "targetwidth"));
        assertEquals("4.5", stored(DialogWidth.class, R.id.width, "1..5", "targetwidth"));
        prefs().edit().putString("distanceunit", "1").commit();
        // In feet, 0.5 is accepted for width and the fallback is 15.0.
        assertEquals("0.5", stored(DialogWidth.class, R.id.width, "0.5", "targetwidth"));
        assertEquals("15.0", stored(DialogWidth.class, R.id.width, "1..5", "targetwidth"));
    }

    @Test
    public void outOfRangeInputToastsAndKeepsTheDialogOpen() throws Exception {
        // A value below the floor brings a range toast, and the dialog stays open.
        assertFalse(enter(open(DialogHeight.class), R.id.height, "0.05", R.id.button_ok).isFinishing());
        assertEquals("Allowed range: 0.1 - 1000.0 m", ShadowToast.getTextOfLatestToast());
        assertFalse(enter(open(DialogWidth.class), R.id.width, "1000.5", R.id.button_ok).isFinishing());
        assertEquals("Allowed range: 0.1 - 1000.0 m", ShadowToast.getTextOfLatestToast());
        prefs().edit().putString("distanceunit", "1").commit();
        // The feet ranges differ by target: height goes up to 3000, width only up to 300.
        assertFalse(enter(open(DialogHeight.class), R.id.height, "3000.5", R.id.button_ok).isFinishing());
        assertEquals("Allowed range: 0.5 - 3000.0 ft", ShadowToast.getTextOfLatestToast());
        assertFalse(enter(open(DialogWidth.class), R.id.width, "300.5", R.id.button_ok).isFinishing());
        assertEquals("Allowed range: 0.5 - 300.0 ft", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().contains("targetheight") || prefs().contains("targetwidth"));
    }
}
