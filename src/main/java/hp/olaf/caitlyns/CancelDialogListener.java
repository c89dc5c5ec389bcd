/*
 * Dialog button listener that does nothing, so the button only closes the dialog.
 */
package hp.olaf.caitlyns;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    public final void onClick(final DialogInterface dialog, final int which) {}
}
