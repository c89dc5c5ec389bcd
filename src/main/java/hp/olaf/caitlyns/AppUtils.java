/*
 * Static helpers for the activity: a date-time string with seconds, a screen-bright wake lock, a
 * toast with a short buzz, intents for video and store pages, a network check, and pixel heights
 * for the banner ad and the action bar. The wake lock lives in one static field, so acquire and
 * release act on the same lock across the whole process. The helpers that launch intents or query
 * system services print their expected exception rather than throwing it. The height helpers
 * convert dp to pixels with the screen density.
 */
package hp.olaf.caitlyns;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;

import java.text.DecimalFormat;
import java.util.GregorianCalendar;

/**
 * 표시에 필요한 유틸리티
 */
public final class AppUtils {
    // 소수점 첫째 자리까지 표시하는 DecimalFormat
    public static final DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");

    // 소수점 둘째 자리까지 표시하는 DecimalFormat
    public static final DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");

    // 화면을 켜 둔 상태로 유지하기 위한 WakeLock
    private static PowerManager.WakeLock wakelock = null;

    public static final GregorianCalendar releaseDate = new GregorianCalendar(2017, 03, 30);

    /**
     * 시간을 문자열로 변환하여 돌려줌
     *
     * @return String Time string
     */
    private static String formatTime(Context context, long now) {
        String retTime;

        try {
            // Formats the date and time first; the seconds are added by the replace below.
            retTime = DateUtils.formatDateTime(context, now,
                    DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME);
            // Widens the minutes field to minutes and seconds. For example, at 14:07:42 the text
            // ":07" becomes ":07:42". String.replace changes every occurrence of that text, not
            // just the first.
            retTime = retTime.replace(DateFormat.format(":mm", now),
                    DateFormat.format(":mm:ss", now));
        } catch (NullPointerException npEx) {
            npEx.printStackTrace();
            // Display placeholder used when formatting hits a null.
            retTime = "-";
        }

        return retTime;
    }//formatTime( Context context, long now )

    /**
     * WakeLock 을 해지함
     */
    public static void releaseWakeLock() {
        // Checking isHeld makes this a no-op before any acquire and on repeated calls, so release
        // is never called on a lock that isn't held.
        if (wakelock != null && wakelock.isHeld()) {
            wakelock.release();
        }//if ( wakelock != null && wakelock.isHeld() )
    }//releaseWakeLock()

    /**
     * Acquire the wakelock to keep light on
     */
    public static void acquireWakeLock(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        try {
            // Creates a new lock only when none is held, so repeated acquire calls don't stack and
            // one release call is enough.
            if (null == wakelock || !wakelock.isHeld()) {
                wakelock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "Acme Apps");
                wakelock.acquire();
            }//if (null == wakelock || !wakelock.isHeld())
        } catch (SecurityException se) {
            se.printStackTrace();
        }
    }

    /**
     * Displays a Toast with given text
     */
    public static void showToast(Context context, final String info) {
        try {
            // Shows the toast, then vibrates for 150 ms. A failure in either step, including a
            // missing vibrator service, is printed rather than thrown; if the toast fails, there
            // is no vibration.
            Toast.makeText(context, info, Toast.LENGTH_LONG).show();

            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(150);
        } catch (RuntimeException rtEx) {
            rtEx.printStackTrace();
        }
    }

    /**
     * 현재 시간을 문자열로 돌려줌
     *
     * @return String The time formatted for display
     */
    public static String currentTime(Context context) {
        // Formats the wall-clock time at the moment of the call, using formatTime.
        return formatTime(context, System.currentTimeMillis());
    }//currentTime( Context context )

    /**
     * Starts youtube video
     */
    public static void openVideo(Context context, final String videoID) {
        Intent lIntent;

        try {
            // Devices whose maker is reported as "Amazon" get the web watch URL. All others get
            // the vnd.youtube scheme with the id also passed as an extra. If no app can handle the
            // intent, nothing opens and the exception is only printed.
            if (Build.MANUFACTURER.equals("Amazon")) {
                lIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://www.youtube.com/watch?v=" + videoID));
                context.startActivity(lIntent);
            } else {
                lIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("vnd.youtube:" + videoID));
                lIntent.putExtra("VIDEO_ID", videoID);
                context.startActivity(lIntent);
            }//if ( Build.MANUFACTURER.equals( "Amazon" ) )
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }//openVideo( Context context, final String videoID )

    /**
     * market:// 인텐트 호출하기
     */
    public static void openStore(Context context, final String storeName) {

        Intent lIntent;

        try {
            if (storeName.equals("Amazon")) {
                lIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("amzn://apps/android?s=\"Acme Apps Inc.\""));
                context.startActivity(lIntent);
            } else if (storeName.equals("Onestore")) {
                lIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("onestore://common/search/\"Acme Apps Inc.\""));
                context.startActivity(lIntent);
            } else {
                lIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://search?q=pub:\"Examplesoft\""));
                context.startActivity(lIntent);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }//openStore( Context context, final String storeName )

    /**
     * Checks if the network is available
     */
    public static boolean isNetworkAvailable(Context context) {

        // Stays false unless Wi-Fi or mobile data is CONNECTED or CONNECTING. It also stays false
        // when the service is missing or a SecurityException is raised because the network-state
        // permission is absent.
        boolean lRetValue = false;

        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            try {
                // Wi-Fi is tested first. Mobile data is checked only when Wi-Fi is absent or in
                // some other state, such as DISCONNECTED.
                if (connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null
                        && (connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState().equals(
                        NetworkInfo.State.CONNECTED) || connMgr.getNetworkInfo(
                        ConnectivityManager.TYPE_WIFI).getState().equals(
                        NetworkInfo.State.CONNECTING))) {
                    lRetValue = true;
                } else if (connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
                        && (connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState().equals(
                        NetworkInfo.State.CONNECTED) || connMgr.getNetworkInfo(
                        ConnectivityManager.TYPE_MOBILE).getState().equals(
                        NetworkInfo.State.CONNECTING))) {
                    lRetValue = true;
                }
            } catch (SecurityException se) {
                se.printStackTrace();
            }
        }//if (connMgr != null)

        return lRetValue;
    }//isNetworkAvailable( Context context )

    public static int getAdHeight(Context context) {
        // Starts from the smart banner height in pixels. A result of 20 or less is treated as
        // unusable and replaced with a value built from density.
        AdSize size = AdSize.SMART_BANNER;
        int adHeight = size.getHeightInPixels(context);
        if (adHeight <= 20) {
            final float density =
                    context.getResources().getDisplayMetrics().density;
            // Masks screenLayout with each size constant. Large and xlarge have distinct size
            // values, so at most one of the two flags is true.
            final boolean isLargeScreen = (context.getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_LARGE) ==
                    Configuration.SCREENLAYOUT_SIZE_LARGE;
            final boolean isXLargeScreen = (context.getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_XLARGE) ==
                    Configuration.SCREENLAYOUT_SIZE_XLARGE;
            final boolean isTablet = isLargeScreen || isXLargeScreen;

            // Tablets on API 14 or later get 60 dp; everything else gets 50 dp. For example, a
            // phone at density 2.0 gives 100 px.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                    && isTablet) {
                adHeight = (int) (60 * density);
            } else {
                adHeight = (int) (50 * density);
            }
        }

        return adHeight;
    }

    /**
     * Returns 64 dp on large or xlarge screens at API 14 or later, and 48 dp otherwise. For
     * example, density 3.0 on a normal phone gives 144 px, and density 2.0 on a large tablet gives
     * 128 px.
     */
    public static int getActionBarHeight(Context context) {
        final float density =
                context.getResources().getDisplayMetrics().density;
        final boolean isLargeScreen = (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_LARGE) ==
                Configuration.SCREENLAYOUT_SIZE_LARGE;
        final boolean isXLargeScreen = (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_XLARGE) ==
                Configuration.SCREENLAYOUT_SIZE_XLARGE;
        int actionBarHeight;

        // The two 64 dp branches cover large and xlarge separately. Both flags can't be true at
        // once, so together they act as "large or xlarge".
        if (!isLargeScreen && isXLargeScreen
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            actionBarHeight = (int) (64 * density);
        } else if (isLargeScreen && !isXLargeScreen
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            actionBarHeight = (int) (64 * density);
        } else {
            actionBarHeight = (int) (48 * density);
        }

        return actionBarHeight;
    }
}//class AppUtils
