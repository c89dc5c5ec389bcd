/*
 * Dismisses the dialog on a button click and logs the exception thrown when its window is already
 * gone.
 */
package hp.olaf.caitlyns;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    public final void onClick(final DialogInterface dialog, final int which) {
        try { dialog.dismiss(); } catch (IllegalArgumentException e) { e.printStackTrace(); }
    }
}
