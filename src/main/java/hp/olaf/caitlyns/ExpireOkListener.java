/*
 * Dialog button handler that opens the store page for the app's own package. It builds a view
 * intent from the activity's package name and starts it from that activity.
 */
package hp.olaf.caitlyns;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens this app's store page, where a newer version can be had.
 */
class ExpireOkListener implements DialogInterface.OnClickListener {

    private SmartDistance activity;

    ExpireOkListener(SmartDistance activity) {
        this.activity = activity;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            // When no installed app can handle the store link, the trace is printed and the click
            // otherwise does nothing.
            e.printStackTrace();
        }
    }
}
