/*
 * Handles the result of a background screenshot save on the thread that created the handler. In
 * ScreenCapture.saveScreenshot that is the caller's thread. ImageSaver sends message code 0 for
 * success and -1 for failure. Every message closes the progress dialog and clears
 * ScreenCapture.saveInProgress, which lets a new capture start. On success the handler records the
 * saved path, asks the media scanner to index the file and shows a toast with the path.
 */
package hp.olaf.caitlyns;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import olaf.caitlyns.R;

final class CaptureHandler extends Handler {

    private Context        context;
    private ProgressDialog progressDialog;
    private String         fileName, saveDir;
    private View           view;

    /**
     * saveDir ends with a slash, so saveDir + fileName is the full file path.
     */
    CaptureHandler(ProgressDialog progressDialog, String saveDir, String fileName, Context context, View view) {
        this.progressDialog = progressDialog; this.saveDir = saveDir; this.fileName = fileName;
        this.context = context;
        this.view = view;
    }

    @Override
    public final void handleMessage(Message message) {
        // dismiss throws IllegalArgumentException when the dialog's window is no longer attached,
        // for example after its activity was destroyed; this is caught so the flag below is still
        // cleared.
        try { progressDialog.dismiss(); } catch (IllegalArgumentException e) { e.printStackTrace(); }
        try {
            // Only code 0 (success) gets this work; on failure ImageSaver has already shown its
            // own error toast.
            if (message.what == 0) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                // Stores the last capture path under "capturepath".
                editor.putString("capturepath", saveDir + fileName); editor.commit();
                // The MIME type comes from the same savePng flag that chose the file extension and
                // compression format, so the three agree as long as the flag does not change
                // during a save.
                MediaScanClient mediaScanClient = new MediaScanClient(saveDir + fileName,
                        ScreenCapture.savePng ? "image/png" : "image/jpeg");
                MediaScannerConnection mediaScanConn = new MediaScannerConnection(context, mediaScanClient);
                try {
                    // The scanner must be set before connect(), because onMediaScannerConnected
                    // calls scanFile on it.
                    mediaScanClient.scanner = mediaScanConn; mediaScanConn.connect();
                } catch (Exception e) { e.printStackTrace(); }
                // Frees the drawing-cache bitmap that saveScreenshot built and ImageSaver
                // compressed; this is done only after a successful write.
                view.getRootView().destroyDrawingCache();
                Toast.makeText(context, context.getString(R.string.capture_done) + "\n"+saveDir+fileName, Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            // Any NullPointerException in the success path is reported as a failed save.
            AppUtils.showToast(context, context.getString(R.string.save_nofile));
        }
        ScreenCapture.saveInProgress = false;
    }
}
