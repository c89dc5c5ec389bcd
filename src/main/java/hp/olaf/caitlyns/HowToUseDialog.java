/*
 * Builds the scrollable how-to-use dialog. The dialog shows an image, a message and a second image
 * stacked vertically, with an OK button and a button that stops the dialog from appearing on later
 * launches.
 */
package hp.olaf.caitlyns;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.common.internal.zzac;
import com.google.android.gms.internal.zzatp;

import olaf.caitlyns.R;

public class HowToUseDialog {
    public HowToUseDialog() {}

    public HowToUseDialog(zzatp zzatpInstance) {
        zzac.zzw(zzatpInstance);
    }

    /**
     * Returns the dialog unshown; SmartDistance.onCreate shows it while the light theme is set.
     * The builder takes the context's theme when it is created.
     */
    public static Dialog createHowToDialog(Context context) {
        ScrollView scrollView = new ScrollView(context);
        final LinearLayout linearLayout = new LinearLayout(context);
        // A ScrollView holds a single child, so all the content goes into this one LinearLayout.
        scrollView.addView(linearLayout);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // These padding values are raw pixels, not density-independent units.
        linearLayout.setPadding(10, 10, 10, 10);

        final AlertDialog.Builder dialog = new AlertDialog.Builder(context);

        // set content View
        dialog.setView(scrollView);
        // set title
        try {
            dialog.setTitle(R.string.menu_howtouse);
        } catch (RuntimeException e) { e.printStackTrace(); }

        // add contents in scrollView
        ImageView img = new ImageView(context);
        img.setImageResource(R.drawable.distance_step1);
        linearLayout.addView(img);

        TextView msg = new TextView(context);
        // TextView.setTextSize(float) takes scaled pixels, so the text follows the user's font
        // size setting.
        msg.setTextSize(15);
        msg.setText(R.string.distance_visitmsg);
        linearLayout.addView(msg);

        ImageView img2 = new ImageView(context);
        img2.setImageResource(R.drawable.distance_step2);
        linearLayout.addView(img2);

        dialog.setPositiveButton(R.string.ok, new OkDialogListener());
        // Through NoVisitPromptListener, this button stores "visitdistance" as false, so onCreate
        // skips the dialog from then on.
        dialog.setNegativeButton(R.string.noshow_msg, new NoVisitPromptListener(context));

        return dialog.create();
    }
}
