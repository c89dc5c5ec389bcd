/*
 * Dialog button listener that stops the how-to dialog from appearing on later launches. It stores
 * "visitdistance" as false and closes the dialog. SmartDistance.onCreate checks this key,
 * defaulting to true, before showing HowToUseDialog.
 */
package hp.olaf.caitlyns;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class NoVisitPromptListener implements DialogInterface.OnClickListener {

    private Context context;

    NoVisitPromptListener(Context context) {
        this.context = context;
    }

    public final void onClick(final DialogInterface dialog, final int which) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("visitdistance", false); editor.commit();
        // The explicit dismiss is wrapped because dismiss throws IllegalArgumentException when the
        // window is already detached.
        try { dialog.dismiss(); } catch (IllegalArgumentException e) { e.printStackTrace(); }
    }

}
