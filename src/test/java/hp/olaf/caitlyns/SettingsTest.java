/*
 * Walks the settings flow from the main screen. Drawer row 5 starts PrefActivity, the unit is
 * switched to feet, hints are turned off and the toolbar's back button finishes the screen. On
 * return the main screen announces the change, converts the stored targets and redraws without the
 * hint.
 */
package hp.olaf.caitlyns;

import static hp.olaf.caitlyns.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import olaf.caitlyns.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void unitAndHintSettingsApplyOnReturnToTheMainScreen() {
        ActivityController<SmartDistance> main = launch();
        main.get().drawerList.performItemClick(null, 5, 5);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // Stopped as if covered, so the return below runs the resume path that reacts to the unit
        // change.
        main.pause().stop();
        PrefActivity settings = Robolectric.buildActivity(PrefActivity.class, intent).setup().get();
        assertEquals("m", settings.listPreference.getSummary());
        // Row 0 is the unit list. It opens a choice dialog in which item 1 is feet.
        settings.getListView().performItemClick(null, 0, 0);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals("ft", settings.listPreference.getSummary());
        assertEquals("1", prefs().getString("distanceunit", null));
        // Row 1 turns the hint setting off from its default.
        settings.getListView().performItemClick(null, 1, 1);
        assertFalse(prefs().getBoolean("isexplain", true));

        CustomToolbar toolbar = settings.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof TextView) {
                assertEquals(0xFF424242, ((TextView) toolbar.getChildAt(i)).getCurrentTextColor());
            } else if (toolbar.getChildAt(i) instanceof ImageButton) {
                // The image button is the navigation button, and its click finishes the screen.
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(settings.isFinishing());

        main.restart().resume();
        assertEquals("The distance unit has changed.", ShadowToast.getTextOfLatestToast());
        // Converted values: 1.7 / 0.3048 = 5.58 and 4.5 / 0.3048 = 14.76, each rounded to one
        // decimal.
        assertEquals("5.6", prefs().getString("targetheight", null));
        assertEquals("14.8", prefs().getString("targetwidth", null));
        Drawn drawn = new Drawn(main.get().distanceView);
        assertTrue(drawn.texts.containsKey("Height: 5.6 (ft)"));
        assertFalse(drawn.texts.containsKey(settings.getString(R.string.view_msg01_height)));
    }
}
