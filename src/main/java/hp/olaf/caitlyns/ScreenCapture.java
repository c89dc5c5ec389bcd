/*
 * Captures the current screen to an image file on external storage. saveScreenshot builds the root
 * view's drawing cache and stamps the current time on it with drawCaption. It then shows a
 * progress dialog and hands the bitmap to an ImageSaver thread; that thread reports to a
 * CaptureHandler, which finishes the work on the caller's thread. The static saveInProgress flag
 * allows one save at a time: it is set here, and cleared by CaptureHandler and ImageSaver. savePng
 * chooses PNG or JPEG for the extension, the compression format and the scan MIME type alike.
 */
package hp.olaf.caitlyns;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.View;

import java.io.File;

import olaf.caitlyns.R;

public final class ScreenCapture {

    /**
     * True from thread start until the result is handled; while set, saveScreenshot refuses new
     * captures and returns false.
     */
    static boolean saveInProgress = false;
    static boolean savePng = true;

    /**
     * Draws on the given bitmap itself and returns that same object, not a copy.
     */
    private static Bitmap drawCaption(Context context, Bitmap bitmap) {
        try {
            float density = context.getResources().getDisplayMetrics().density;
            String caption = AppUtils.currentTime(context);
            Canvas c = new Canvas(bitmap);
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(Color.LTGRAY);
            // The text size scales with screen density: at density 2.0 it is 30 px.
            int textSize = (int) (density * 15f);
            p.setTextSize(textSize);
            p.setShadowLayer(1f, 0f, 1f, Color.DKGRAY);
            // At density 2.0 this top offset is 3.2 px, truncated to 3 below.
            float notchAdjustY = density * 1.6f;
            if (caption != null) {
                Rect rect = new Rect();
                p.getTextBounds(caption, 0, caption.length(), rect);
                int x = (bitmap.getWidth() - rect.width()) / 2; // Center text horizontally.
                // Example: density 2.0 and text bounds 22 px tall give y = 3 + 22 - 1 = 24. With a
                // 1080 px wide bitmap and 300 px wide text, x = 390.
                int y = (int) notchAdjustY + rect.height() - 1; // Baseline just below the top edge.
                c.drawText(caption, x, y, p);
            }
        } catch (NullPointerException e) { e.printStackTrace(); }
        return bitmap;
    }

    public static boolean isExternalStorageMounted() {
        String state = android.os.Environment.getExternalStorageState();
        return (state.equals(android.os.Environment.MEDIA_MOUNTED));
    }

    /**
     * Returns true when the background save was started, not when the file is written; the outcome
     * arrives later at CaptureHandler. It returns false, with no toast, when a save is running or
     * context or view is null.
     */
    public static boolean saveScreenshot(Context context, View view, String filenameHead) {
        boolean captureSuccess = false;
        if (!saveInProgress && context != null && view != null) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // All captures go into the "smart-tools" folder at the external storage root.
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/smart-tools/";
                File baseDir = new File(path);
                // Only tries mkdirs when the folder is missing, and reports an error when creating
                // it fails.
                if (!baseDir.isDirectory() && !baseDir.mkdirs())
                    AppUtils.showToast(context, context.getString(R.string.save_nofolder));
                else {
                    // The name is the given head, an underscore, a date and time stamp to the
                    // second, and the extension chosen by savePng. Two captures within the same
                    // second get the same name.
                    String fileName = filenameHead + "_" + DateFormat.format("yyyyMMdd_kkmmss", System.currentTimeMillis()) + (savePng ? ".png" : ".jpg");
                    File target = new File(path + fileName);
                    // The drawing cache is built synchronously here, so any view state the caller
                    // sets just before this call and resets right after is captured.
                    view.getRootView().buildDrawingCache();
                    Bitmap bitmap = drawCaption(context, view.getRootView().getDrawingCache());
                    ProgressDialog dialog = ProgressDialog.show(context, "", context.getString(R.string.waiting), true, true);
                    // The handler is created on this thread, so its handleMessage runs here,
                    // usually the UI thread, and can touch the dialog and views.
                    CaptureHandler callback = new CaptureHandler(dialog, path, fileName, context, view);

                    // Write the bitmap to the target file on a background thread.
                    if (target.exists()) target.delete();
                    // Set before the thread starts, so a second call made before ImageSaver runs
                    // is still rejected.
                    saveInProgress = true;
                    new Thread(new ImageSaver(target, bitmap, callback, context)).start();
                    captureSuccess = true;
                }
            } else AppUtils.showToast(context, context.getString(R.string.save_unmounted));
        }
        return captureSuccess;
    }

}
