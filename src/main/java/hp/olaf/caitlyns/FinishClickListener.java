/*
 * Click listener that closes the given PrefActivity whenever a view it is attached to is clicked.
 */
package hp.olaf.caitlyns;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

    private PrefActivity activity;

    FinishClickListener(PrefActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) { activity.finish(); }
}
