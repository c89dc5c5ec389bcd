/*
 * Dialog button listener that turns off the rating prompt by storing "smartcomment" as false.
 * SmartDistance.onCreate reads that key before showing the prompt.
 */
package hp.olaf.caitlyns;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class DisableCommentListener implements DialogInterface.OnClickListener {

    private SharedPreferences.Editor editor;

    DisableCommentListener(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    public final void onClick(final DialogInterface dialog, final int which) {
        // commit() writes synchronously, so the setting holds even if the app is killed right
        // after the click.
        editor.putBoolean("smartcomment", false); editor.commit();
    }

}
