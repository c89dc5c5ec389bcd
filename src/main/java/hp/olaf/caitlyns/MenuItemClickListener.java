/*
 * Handles taps on drawer menu rows. It marks the tapped row as checked and maps the row's position
 * to one of seven actions: video, homepage, pro app, store search, share, settings or feedback
 * email. It then closes the drawer. It reads the activity's drawerList, drawerLayout and
 * drawerContainer fields directly, so those must be set before any tap arrives.
 */
package hp.olaf.caitlyns;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;

import olaf.caitlyns.R;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    private SmartDistance context;

    MenuItemClickListener(SmartDistance context) {
        this.context = context;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is checked before the action runs, so the selection shows even when the launch
        // fails.
        context.drawerList.setItemChecked(position, true);

        try {
            // Position is zero-based, so row 0 maps to case 1. Positions of 7 or more match no
            // case; they only check the row and close the drawer.
            switch (position + 1) {
                case 1:
                    AppUtils.openVideo(context, context.getString(R.string.my_youtube_distance));
                    break;
                case 2:
                    Intent lHomepageIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(context.getString(R.string.my_homepage_distance)));
                    context.startActivity(lHomepageIntent);
                    break;
                case 3:
                    Intent lProIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(context.getString(R.string.app_distance_pro)));
                    context.startActivity(lProIntent);
                    break;
                case 4:
                    AppUtils.openStore(context, "Google");
                    break;
                case 5:
                    // The shared text is the message, a blank line, then a Play Store link built
                    // from this app's package name.
                    Intent lShareIntent = new Intent(Intent.ACTION_SEND);
                    lShareIntent.setType("text/*");
                    lShareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_subject));
                    lShareIntent.putExtra(Intent.EXTRA_TEXT,
                            context.getString(R.string.share_msg) +
                                    "\n\nhttps://play.google.com/store/apps/details?id="
                                    + context.getPackageName() + "\n");
                    context.startActivity(Intent.createChooser(
                            lShareIntent, context.getString(R.string.menu_sharevia)));
                    break;
                case 6:
                    context.startActivity(new Intent(context, PrefActivity.class));
                    break;
                case 7:
                    Intent lEmailIntent = new Intent(Intent.ACTION_SEND);
                    // The email subject is "[version] model", with ", iso" appended only when the
                    // network country code is non-empty. For example, model X with code "kr" gives
                    // "[version] X, kr".
                    final TelephonyManager mgr = (TelephonyManager) context.getSystemService(
                            Context.TELEPHONY_SERVICE);
                    String iso = mgr.getNetworkCountryIso();
                    lEmailIntent.setType("plain/text");
                    lEmailIntent.putExtra(Intent.EXTRA_EMAIL,
                            new String[]{context.getString(R.string.my_email)});
                    lEmailIntent.putExtra(Intent.EXTRA_SUBJECT, "[" +
                            context.getString(R.string.app_distance_ver) + "] "
                            + Build.MODEL + ((iso.length() > 0) ? ", " + iso : ""));
                    lEmailIntent.putExtra(Intent.EXTRA_TEXT, "");
                    context.startActivity(lEmailIntent);
                    break;
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

        // Reached after every case that doesn't throw anything other than
        // ActivityNotFoundException.
        context.drawerLayout.closeDrawer(context.drawerContainer);
    }
}
