package hp.olaf.caitlyns;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import olaf.caitlyns.R;

/**
 * Writes the bitmap to the target file on a background thread and reports to callback.
 */
final class ImageSaver implements Runnable {

	private Bitmap  bitmap;
    private Context context;
	private File    target;
    private Handler callback;

	ImageSaver(File target, Bitmap bitmap, Handler callback, Context context) {
		this.target   = target;
		this.bitmap   = bitmap;
        this.callback = callback;
        this.context  = context;
	}

	public final void run() {
		// A Toast shown from this thread needs a Looper.
		Looper.prepare();
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(target.getAbsolutePath());
			// PNG ignores the quality value of 100.
			bitmap.compress(ScreenCapture.savePng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
			                100, outputStream);
			outputStream.close();
			callback.sendEmptyMessage(0); // 0 for success.
			// No toast to show: loop() returns at once and the thread ends.
			Looper.myLooper().quit();
		} catch (Exception e) {
			e.printStackTrace();
			try { if (outputStream != null) outputStream.close(); } catch (IOException ioEx) { ioEx.printStackTrace(); }
			callback.sendEmptyMessage(-1); // -1 for failure.
            AppUtils.showToast(context, context.getString(R.string.save_nofile));
			// The looper serves the toast while it shows (3.5 s for a long one), then quits.
			new Handler().postDelayed(new Runnable() {
				public void run() { Looper.myLooper().quit(); }
			}, 4000L);
        }
		// loop() does not return until this looper quits.
		Looper.loop();
        ScreenCapture.saveInProgress = false;
    }
}
