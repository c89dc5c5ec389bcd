/*
 * Exercises DistanceView's measuring overlay. A touch moves a pair of bars mirrored about the
 * view's centre. The distance shown depends on the target size, the bar gap, the camera angle and
 * the unit, and switches to larger units as distances grow. Each case launches the app with a
 * chosen unit and target kind, then reads what a fresh draw records.
 */
package hp.olaf.caitlyns;

import static hp.olaf.caitlyns.AppTestSupport.*;
import static org.junit.Assert.*;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import olaf.caitlyns.R;

@RunWith(RobolectricTestRunner.class)
public class DistanceViewTest {

    /** Starts the app with these stored settings and draws the overlay once, as the screen does. */
    private static DistanceView start(String unit, String kind) {
        // The stored height matches the unit: 5.6 for feet, 1.7 otherwise.
        prefs().edit().putString("distanceunit", unit).putString("targetkind", kind)
                .putString("targetheight", unit.equals("1") ? "5.6" : "1.7").commit();
        DistanceView view = launch().get().distanceView;
        new Drawn(view);
        return view;
    }

    /** The distance and unit shown after a touch at (x, y). */
    private static String distanceAt(DistanceView view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        // Matches digits and dots, a space, then non-digits, as in 6.9 m or 0.84 km. Labels such
        // as Height: 1.7 (m) start with a letter and are skipped.
        for (String text : new Drawn(view).texts.keySet()) if (text.matches("[0-9.]+ \\D+")) return text;
        return null;
    }

    @Test
    public void dragMovesMirroredBarsAndShowsDistanceFromHeight() {
        DistanceView view = start("0", "0");
        // The expected positions and distances below depend on this 470 by 320 size.
        assertEquals(470, view.getWidth());
        assertEquals(320, view.getHeight());
        touch(view, MotionEvent.ACTION_DOWN, 100, 200);
        touch(view, MotionEvent.ACTION_MOVE, 100, 220);
        touch(view, MotionEvent.ACTION_UP, 100, 220);
        Drawn drawn = new Drawn(view);
        // The bars mirror about the middle (160): 1.7 m over 121 px of 320 at 36 degrees is 6.9 m.
        assertEquals(100f, drawn.lines.get(0)[1], 0f);
        assertEquals(220f, drawn.lines.get(1)[1], 0f);
        assertTrue(drawn.texts.containsKey("6.9 m"));
        assertTrue(drawn.texts.containsKey(view.getContext().getString(R.string.view_msg21_distance)));
    }

    @Test
    public void widthModeUsesTargetWidthLongSideAndHorizontalAngle() {
        DistanceView view = start("0", "1");
        // 4.5 m over 101 px of 470 at 56 degrees.
        assertEquals("19.7 m", distanceAt(view, 285, 100));
        Drawn drawn = new Drawn(view);
        // Mirrored about x = 235: 470 - 285 = 185.
        assertEquals(185f, drawn.lines.get(0)[0], 0f);
        assertEquals(285f, drawn.lines.get(1)[0], 0f);
    }

    @Test
    public void largeDistancesChangeUnit() {
        DistanceView metres = start("0", "0");
        // A touch nearer the centre narrows the gap and lengthens the distance: y = 210 gives
        // metres, y = 160 gives kilometres.
        assertEquals("8.3 m", distanceAt(metres, 100, 210));
        assertEquals("0.84 km", distanceAt(metres, 100, 160));
        DistanceView feet = start("1", "0");
        // Feet step up to yards and then miles as the gap shrinks.
        assertEquals("27.3 ft", distanceAt(feet, 100, 210));
        assertEquals("22.4 yd", distanceAt(feet, 100, 180));
        assertEquals("0.52 mile", distanceAt(feet, 100, 160));
        // The even nautical unit is metre-based: its target is labelled in metres, as its distance.
        DistanceView nautical = start("2", "0");
        assertTrue(new Drawn(nautical).texts.containsKey("Height: 1.7 (m)"));
        assertEquals("0.45 Nm", distanceAt(nautical, 100, 160));
    }
}
