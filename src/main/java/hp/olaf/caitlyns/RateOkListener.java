/*
 * Positive rate-button handler. It writes smartcomment as false through the given editor and
 * commits, then reuses the parent's store-page opening.
 */
package hp.olaf.caitlyns;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Clears "smartcomment" so the rate prompt never appears again, then opens the app's store page.
 */
final class RateOkListener extends ExpireOkListener {

    private SharedPreferences.Editor editor;

    RateOkListener(SmartDistance activity, SharedPreferences.Editor editor) {
        super(activity);
        this.editor = editor;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Committed before the store opens, so the flag is kept even if no store app exists.
        editor.putBoolean("smartcomment", false); editor.commit();
        super.onClick(dialog, which);
    }
}
