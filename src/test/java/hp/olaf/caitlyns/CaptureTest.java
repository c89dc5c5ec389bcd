/*
 * Checks capture end to end. The menu action writes a PNG of the whole window into a smart-tools
 * folder on external storage, stores its path under capturepath, shows a toast and plays a sound,
 * and the background writer then finishes. With storage unmounted it only shows a toast.
 */
package hp.olaf.caitlyns;

import static hp.olaf.caitlyns.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import olaf.caitlyns.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureTest {

    @Test
    public void captureSavesTheScreenAsPngAndStoresItsPath() throws Exception {
        // Set before launch, so the capture check sees mounted storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SmartDistance activity = launch().get();
        shadowOf(activity).clickMenuItem(2);
        // Saving runs off the main thread, so this polls up to 100 times at 50 ms, about five
        // seconds. Each pass idles the looper so that results posted back can run.
        for (int wait = 0; wait < 100 && !prefs().contains("capturepath"); wait++) {
            Thread.sleep(50);
            idle();
        }
        File file = new File(prefs().getString("capturepath", ""));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "smart-tools"), file.getParentFile());
        // The name is distance_, eight digits, an underscore, six digits, then .png.
        assertTrue(file.getName().matches("distance_\\d{8}_\\d{6}\\.png"));
        byte[] png = Files.readAllBytes(file.toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The image has the decor view's width, so it covers the whole window rather than one
        // view.
        assertEquals(activity.getWindow().getDecorView().getWidth(), saved.getWidth());
        assertEquals(activity.getString(R.string.capture_done) + "\n" + file.getPath(), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(activity.soundPlayer.mSoundPool).wasResourcePlayed(R.raw.capture));
        // The writer thread ends once the file is saved.
        for (int wait = 0; wait < 40 && saverRunning(); wait++) Thread.sleep(50);
        assertFalse(saverRunning());
    }

    private static boolean saverRunning() {
        // True while any live thread has a stack frame in ImageSaver's code.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) if (frame.getClassName().equals(ImageSaver.class.getName())) return true;
        }
        return false;
    }

    @Test
    public void captureWithoutStorageToastsAndSavesNothing() {
        // With no mounted storage, the capture must stop before writing anything.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        SmartDistance activity = launch().get();
        shadowOf(activity).clickMenuItem(2);
        idle();
        assertEquals(activity.getString(R.string.save_unmounted), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().contains("capturepath"));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "smart-tools").exists());
    }
}
