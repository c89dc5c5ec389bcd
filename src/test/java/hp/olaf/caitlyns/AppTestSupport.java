/*
 * Shared helpers for the Robolectric tests. They launch the main activity to resumed, drain the
 * main looper after clicks, find showing alert dialogs by title, send touches and record draw
 * calls. Tests read app state through the same default preferences the app writes.
 */
package hp.olaf.caitlyns;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Starts the app, finds its dialogs and records what DistanceView draws. */
final class AppTestSupport {

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static ActivityController<SmartDistance> launch() {
        // setup() drives create, start, post-create, resume and visible, so layout has run and the
        // views have their sizes.
        return Robolectric.buildActivity(SmartDistance.class).setup();
    }

    static void idle() {
        // Runs the tasks queued on the main looper, such as work posted by click handlers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The showing alert dialog with this title, or null. */
    static AlertDialog dialog(String title) {
        // The shown-dialog list keeps dismissed dialogs until ShadowDialog.reset(), which is why
        // the isShowing check is needed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof AlertDialog
                    && title.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) return (AlertDialog) dialog;
        }
        return null;
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    static void touch(DistanceView view, int action, float x, float y) {
        // Down time, event time and meta state are all zero; only the action and the position
        // matter to the view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Draws the view at its size; texts maps each drawn text to its baseline, lines holds x0, y0 of each line. */
    static final class Drawn extends Canvas {
        final Map<String, Float> texts = new HashMap<>();
        final List<float[]> lines = new ArrayList<>();

        Drawn(DistanceView view) {
            // The view must already be laid out, because a zero width or height makes createBitmap
            // throw.
            super(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
            view.draw(this);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) { texts.put(text, y); }

        @Override
        public void drawLine(float x0, float y0, float x1, float y1, Paint paint) { lines.add(new float[] {x0, y0}); }
    }
}
