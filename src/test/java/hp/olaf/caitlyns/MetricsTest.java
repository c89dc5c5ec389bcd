/*
 * Checks device-dependent measurements: which screens get the custom layout, the camera angles and
 * spacing chosen from manufacturer and screen qualifiers, and action bar heights. Qualifiers are
 * switched at run time through context. The build model and manufacturer are changed through
 * ShadowBuild before each object is made.
 */
package hp.olaf.caitlyns;

import static hp.olaf.caitlyns.AppTestSupport.*;
import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class MetricsTest {

    private static Context context(String qualifiers) {
        // The qualifiers apply to the application's resources, so the returned context reflects
        // them.
        RuntimeEnvironment.setQualifiers(qualifiers);
        return RuntimeEnvironment.getApplication();
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void denseScreensAndListedModelsUseTheCustomLayout() {
        SmartDistance activity = launch().get();
        // On an hdpi screen, launch stores issensor30 as true and pads the drawer top by 72.
        assertTrue(prefs().getBoolean("issensor30", false));
        assertEquals(72, activity.drawerContainer.getPaddingTop());
        ShadowBuild.setModel("SM-T810");
        // The model check wins over density: this model is refused even on the hdpi activity.
        assertFalse(new ScreenMetrics(activity).supportsCustomLayout());
        ShadowBuild.setModel("GT-P6200");
        // This model is accepted even at mdpi, while an unlisted model at mdpi is refused.
        assertTrue(new ScreenMetrics(context("mdpi")).supportsCustomLayout());
        ShadowBuild.setModel("Other");
        assertFalse(new ScreenMetrics(context("mdpi")).supportsCustomLayout());
        // getState gives -1 for that unsupported case.
        assertEquals(-1, new ScreenMetrics(context("mdpi")).getState());
    }

    @Test
    public void cameraAnglesFollowManufacturerAndScreenLength() {
        // manufacturer, screen, then horizontal angle, vertical angle and spacing
        Object[][] cases = {
                {"LGE", "w400dp-h240dp-mdpi", 58, 37, 40},
                {"LGE", "w640dp-h360dp-xhdpi", 62, 40, 40},
                {"lge", "w640dp-h360dp-xxhdpi", 59, 38, 45},
                {"LGE", "w640dp-h360dp-xxxhdpi", 65, 42, 48},
                {"LGE", "w1000dp-h600dp-xxxhdpi", 56, 36, -1},
                {"motorola", "mdpi", 55, 42, 34},
                {"Amazon", "mdpi", 60, 38, 89},
                {"Other", "mdpi", 56, 36, -1}};
        // One manufacturer gives different values by screen size and density, and its lower-case
        // spelling still gets non-default values. Unknown makers, and too-large screens, get 56,
        // 36 and -1.
        for (Object[] c : cases) {
            ShadowBuild.setManufacturer((String) c[0]);
            Context context = context((String) c[1]);
            DeviceDimens dimens = new DeviceDimens();
            // Case label for the assertion messages.
            String name = c[0] + " " + c[1];
            assertEquals(name, c[2], dimens.getHorizontalAngleForDevice(context));
            assertEquals(name, c[3], dimens.getVerticalAngleForDevice(context));
            assertEquals(name, c[4], dimens.getSpacingForDevice(context));
        }
    }

    @Test
    public void actionBarHeightIsTallerOnLargeScreens() {
        assertEquals(48, AppUtils.getActionBarHeight(context("normal-mdpi")));
        // 48 dp at hdpi's 1.5 scale is 72, so the height comes back in pixels.
        assertEquals(72, AppUtils.getActionBarHeight(context("normal-hdpi")));
        assertEquals(64, AppUtils.getActionBarHeight(context("large-mdpi")));
        assertEquals(64, AppUtils.getActionBarHeight(context("xlarge-mdpi")));
        assertEquals(33, new ScreenMetrics(context("xlarge-mdpi")).getVerticalAngle());
        assertEquals(35, new ScreenMetrics(context("large-mdpi")).getVerticalAngle());
    }
}
