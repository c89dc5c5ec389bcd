/*
 * Runs the main distance-measuring screen. It loads measurement settings from the default shared
 * preferences into static fields, sets up the navigation drawer, banner ad, target-kind selectors
 * and options menu, and passes capture requests to ScreenCapture. onCreate detects device values
 * on first run, keeps a launch counter that drives a rating prompt, and may show the how-to
 * dialog. onResume re-reads every setting so changes made in other screens take effect. onRestart
 * converts the stored target sizes when the distance unit changed while the screen was stopped,
 * and a wake lock is held between onResume and onPause.
 */
package hp.olaf.caitlyns;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.internal.zzatp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import olaf.caitlyns.R;

public class SmartDistance extends ActionBarActivity {

    /**
     * Static so they can be read without an instance; onResume reloads them from preferences,
     * using defaults equal to these initial values.
     */
    static float       deviceWidth = 0, targetHeight = 1.7f, targetWidth = 4.5f;
    /**
     * targetKind 0 measures against a target height and 1 against a target width; distanceUnit 1
     * is treated as feet by onRestart.
     */
    static int         targetKind = 0, distanceUnit = 0, hCameraAngle = 56, vCameraAngle = 36;
    static boolean     isExplain = true;
    /**
     * Stored as "issensor30"; when true, the drawer is padded down by the action bar height.
     */
    private static boolean isSensor30 = false;

    DistanceView       distanceView;
    FrameLayout        drawerContainer;
    DrawerLayout       drawerLayout;
    ListView           drawerList;
    private SharedPreferences prefs;

    private Preview              preview;
    private ActionBarDrawerToggle drawerToggle;
    private DrawerItem[]         drawerItems;
    private int                  drawerPaddingTop;
    private Menu                 optionsMenu;

    SharedPreferences.Editor   prefEditor;
	/**
	 * Created with this activity at construction time; its sounds are loaded at the end of
	 * onCreate and released in onDestroy.
	 */
	SoundPlayer                soundPlayer = new SoundPlayer(this);
	/**
	 * Counts fresh launches; it drives the rating prompt and whether the first menu item shows its
	 * text.
	 */
	private int                smartCount = 0;
    private View.OnClickListener layoutClickListener = new TargetKindClickListener(this);
    AdView                     adView = null;

    /**
     * Also fills the drawerItems array as a side effect. Each list entry is a map keyed "icon" and
     * "item", the same keys the SimpleAdapter in onCreate maps to the row views.
     */
    private List buildDrawerItems() {
        List list = new ArrayList();
        String locale = Locale.getDefault().toString();
        String menuLabel;
        String textEmailAndFeedback = getString(R.string.send_email) + " / " + getString(R.string.send_feedback);
        // The combined label is split over two lines when it is longer than 22 characters or the
        // locale is ja_JP.
        if (textEmailAndFeedback.length() > 22 || locale.equals("ja_JP"))
            menuLabel = getString(R.string.send_email) + " /\n" + getString(R.string.send_feedback);
        else menuLabel = textEmailAndFeedback;
        drawerItems = new DrawerItem[7];
        drawerItems[0] = new DrawerItem(getString(R.string.visit_youtube), R.drawable.drawer_youtube);
        drawerItems[1] = new DrawerItem(getString(R.string.visit_homepage), R.drawable.drawer_blog);
        drawerItems[2] = new DrawerItem(getString(R.string.menu_getpro), R.drawable.drawer_getpro);
        drawerItems[3] = new DrawerItem(getString(R.string.more_apps), R.drawable.drawer_moreapps);
        drawerItems[4] = new DrawerItem(getString(R.string.menu_share), R.drawable.drawer_share);
        drawerItems[5] = new DrawerItem(getString(R.string.menu_settings), R.drawable.drawer_settings);
        drawerItems[6] = new DrawerItem(menuLabel, R.drawable.drawer_email);
        for (int i=0; i<drawerItems.length; i++) {
            Map itemMap = new HashMap();
            itemMap.put("icon", drawerItems[i].iconRes); itemMap.put("item", drawerItems[i].label);
            list.add(itemMap);
        }
        return list;
    }

    /**
     * Menu item 0 is the first item added in onCreateOptionsMenu (id 1). It is retitled for the
     * current target kind; kinds other than 0 and 1 leave it unchanged. This does nothing before
     * the menu exists.
     */
    final void updateMenuIcon() {
        if (optionsMenu != null) {
            if (targetKind == 0) {
                optionsMenu.getItem(0).setTitle(R.string.menu_inputheight);
                optionsMenu.getItem(0).setIcon(R.drawable.action_input_height);
            }
            else if (targetKind == 1) {
                optionsMenu.getItem(0).setTitle(R.string.menu_inputwidth);
                optionsMenu.getItem(0).setIcon(R.drawable.action_input_width);
            }
        }
    }

    /**
     * The selected kind's panel gets the darker gray and the other gets the lighter one.
     */
    final void updateLayoutColors() {
        ((LinearLayout) findViewById(R.id.layout_0)).setBackgroundColor(targetKind == 0 ? 0xFFBDBDBD : 0xFFEEEEEE); // Color must be 0xFF******
        ((LinearLayout) findViewById(R.id.layout_1)).setBackgroundColor(targetKind == 1 ? 0xFFBDBDBD : 0xFFEEEEEE);
    }

    // Runs an AdCleanupTask one second from now.
    static void postDelayedTask(SmartDistance distance) {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new AdCleanupTask(distance), 1000L);
    }

    // Hides the destroyed banner and drops it, so that onPause, onResume and onDestroy skip it.
    static void releaseAdResources(SmartDistance distance) {
        // adView must be non-null when this runs.
        distance.adView.setVisibility(View.GONE);
        distance.adView = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        if (drawerToggle != null) drawerToggle.onConfigurationChanged(newConfig);
    }

	@Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Mobile Ads is initialized before the banner request further down.
        MobileAds.initialize(getApplicationContext(), getString(R.string.banner_ad_unit_id));
        zzatp.zzbu(this).zzLx$4d3fc4f0$483e282();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefEditor = prefs.edit();
        // The width is stored as a string; the default "0" marks a first run, and the block below
        // then fills and saves the device values.
        deviceWidth = Float.valueOf(prefs.getString("devicewidth", "0"));
        isSensor30 = prefs.getBoolean("issensor30", false);
        if (deviceWidth == 0) { // First-run.
            ScreenMetrics scrnMet = new ScreenMetrics(this);
            deviceWidth = scrnMet.getDensity();
            isSensor30 = scrnMet.supportsCustomLayout();
            hCameraAngle = scrnMet.getHorizontalAngle();
            vCameraAngle = scrnMet.getVerticalAngle();
            // When ScreenMetrics reports state -1, the angles come from DeviceDimens instead.
            if (scrnMet.getState() == -1) {
                DeviceDimens devDim = new DeviceDimens();
                hCameraAngle = devDim.getHorizontalAngleForDevice(this);
                vCameraAngle = devDim.getVerticalAngleForDevice(this);
                devDim.getSpacingForDevice(this);
            }
            // Saving these makes later launches skip this block; onResume reads the two angle keys
            // back.
            prefEditor.putString("devicewidth", "" + deviceWidth); prefEditor.putBoolean("issensor30", isSensor30);
            prefEditor.putInt("hcameraangle", hCameraAngle); prefEditor.putInt("vcameraangle", vCameraAngle);
            TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // On a US network the defaults switch to unit 1, with target sizes 5.6 and 15.0 in
            // feet.
            if (manager.getNetworkCountryIso().equals("us")) {
                prefEditor.putString("distanceunit", "1"); distanceUnit = 1;
                prefEditor.putString("targetheight", "5.6"); targetHeight = 5.6f;
                prefEditor.putString("targetwidth", "15.0"); targetWidth = 15.0f;
            }
            // This commit is inside the first-run block, so prefEditor only writes here on a first
            // run.
            prefEditor.commit();
        }
	    smartCount = prefs.getInt("smartcount", 0);
        boolean isSmartComment = prefs.getBoolean("smartcomment", true);
        // A recreation such as a rotation passes a saved state and is not counted.
        if (savedInstanceState == null) { // Count only fresh launches, not recreations.
            smartCount++; prefEditor.putInt("smartcount", smartCount); prefEditor.commit();
        }
        // With the other conditions met, the prompt appears on launches 6, 10, 14 and 18 only,
        // since (count - 6) must be a multiple of 4 and the count at most 20.
        if (isSmartComment && AppUtils.isNetworkAvailable(this) && smartCount >= 6 && (smartCount-6)%4 == 0 && smartCount <= 20) {
            // The light theme is set only while the dialog is built; the transparent theme is
            // restored before setContentView, so the screen itself uses it.
            setTheme(R.style.MyTheme_Light);
            final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            AlertDialog.Builder ad = new AlertDialog.Builder(this); ad.setTitle(R.string.rate_title); ad.setIcon(R.drawable.icon_star);
            ad.setMessage(getString(R.string.rate_msg)); ad.setCancelable(true);
            // The same editor goes to the OK and "no thanks" listeners; "later" only dismisses, so
            // the prompt returns at the next qualifying count.
            ad.setPositiveButton(R.string.ok, new RateOkListener(this, editor));
            ad.setNegativeButton(R.string.rate_later, new DismissDialogListener());
            ad.setNeutralButton(R.string.rate_nothanks, new DisableCommentListener(editor));
            ad.create().show();
            setTheme(R.style.MyTheme_TRANSPARENT);
        }
        else {
            // The how-to dialog appears only on launches without the rating prompt, and only until
            // the user picks its "don't show" button.
            if (prefs.getBoolean("visitdistance", true)) {
                setTheme(R.style.MyTheme_Light);
                HowToUseDialog.createHowToDialog(this).show();
                setTheme(R.style.MyTheme_TRANSPARENT);
            }
        }
        setContentView(R.layout.distance);
        // These lookups must follow setContentView, or findViewById would return null.
        distanceView = (DistanceView) findViewById(R.id.viewfinder_view);
        distanceView.setListener(soundPlayer);
        preview = (Preview) findViewById(R.id.preview_distance);
        drawerPaddingTop = AppUtils.getActionBarHeight(this);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerContainer = (FrameLayout) findViewById(R.id.drawer_include);
        drawerList = (ListView) findViewById(R.id.drawer_list);
        try {
            // Looks up this app's own package, so NameNotFoundException is only logged.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            TextView version = (TextView) findViewById(R.id.drawer_text);
            if (version != null) version.setText("ver " + info.versionName);
        } catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }
        // The from keys "icon" and "item" must match the map keys used in buildDrawerItems.
        SimpleAdapter adapter = new SimpleAdapter(this, buildDrawerItems(), R.layout.drawer_list_item, new String[] {"icon", "item"}, new int[] {R.id.drawer_icon, R.id.drawer_item});
        drawerList.setAdapter(adapter);
        drawerList.setOnItemClickListener(new MenuItemClickListener(this));
        drawerList.setDivider(new ColorDrawable(0xFFCCCCCC));
        drawerList.setDividerHeight(2);
        // enable ActionBar app icon to behave as action to toggle nav drawer
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The same string serves as both the open and the close description.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.app_name, R.string.app_name);
        drawerLayout.setDrawerListener(drawerToggle);
        if (isSensor30) drawerContainer.setPadding(0, this.drawerPaddingTop, 0, 0);

        ((LinearLayout) findViewById(R.id.layout_0)).setOnClickListener(layoutClickListener);
        ((LinearLayout) findViewById(R.id.layout_1)).setOnClickListener(layoutClickListener);
        try {
            // Below API 9 no banner is set up and adView stays null, so the lifecycle methods skip
            // it.
            if (Build.VERSION.SDK_INT >= 9) {
                adView = (AdView) findViewById(R.id.adview);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                adView.setAdListener(new AdOpenedListener(this));
            }
        } catch (Exception e) { e.printStackTrace(); }

        String localString = getString(R.string.app_distance_ver);
        // finish() only schedules the activity to close, so the rest of onCreate still runs.
        if (!localString.contains("Distance")) finish();
        // Notify once a year (365 days) has passed since the release date.
        long now = System.currentTimeMillis();
        // The check compares the current time with AppUtils.releaseDate plus the period in
        // milliseconds.
        if (now > AppUtils.releaseDate.getTimeInMillis() + 31536000000L) {
            new AlertDialog.Builder(this).setTitle("Notification").setIcon(R.drawable.icon)
                    .setMessage(R.string.expire_error).setPositiveButton(R.string.ok, new ExpireOkListener(this))
                    .setNegativeButton(R.string.rate_later, new CancelDialogListener()).show();
        }

	    // Sounds load last, after the views and dialogs are set up.
	    soundPlayer.loadSounds();
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Ids 1 and 2 are the cases handled in onOptionsItemSelected.
        menu.add(0, 1, 0, R.string.menu_inputheight).setIcon(R.drawable.action_input_height);
        // For the first 10 launches the item shows its text beside the icon; after that, only the
        // icon.
        MenuItemCompat.setShowAsAction(menu.findItem(1), (smartCount <= 10) ? MenuItemCompat.SHOW_AS_ACTION_ALWAYS | MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT : MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        // The capture icon shows whether storage was mounted when the menu was created;
        // onOptionsItemSelected checks again on each click.
        int iconId = ScreenCapture.isExternalStorageMounted() ? R.drawable.action_capture0 : R.drawable.action_capture2_off;
        menu.add(0, 2, 0, R.string.menu_capture).setIcon(iconId);
        MenuItemCompat.setShowAsAction(menu.findItem(2), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        optionsMenu = menu;
        // Retitles item 1 if the current target kind is width.
        updateMenuIcon();
        return super.onCreateOptionsMenu(menu);
    }

	@Override
    protected void onDestroy() {
        // The banner is destroyed before super.onDestroy().
        if (adView != null) adView.destroy();
        super.onDestroy();
        if (soundPlayer != null) {
            // The sound pool is released off the main thread.
        	new Thread(new SoundPoolReleaseTask(soundPlayer)).start();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns true, then it has handled the app icon touch event
        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) return true;
        // Any nonzero targetKind opens the width dialog.
        switch (item.getItemId()) {
            case 1: soundPlayer.playSound(0);
                startActivity(new Intent(this, targetKind==0 ? DialogHeight.class : DialogWidth.class));
                return true;
            case 2:
            	if (ScreenCapture.isExternalStorageMounted()) {
                	soundPlayer.playSound(3);
                    // The preview bitmap is set as the preview's background only while
                    // saveScreenshot builds the drawing cache synchronously, so the saved image
                    // includes it; it is cleared right after.
                    preview.setBackgroundDrawable(new BitmapDrawable(getResources(), Preview.getPreviewBitmap()));
                    // The return value is ignored; failures are reported by toasts from
                    // ScreenCapture.
                    ScreenCapture.saveScreenshot(this, distanceView, "distance");
                    preview.setBackgroundDrawable(null);
                } else {
                    // SDCard not mounted or exactly there's no SDCard.
                    AppUtils.showToast(this, getString(R.string.save_unmounted));
                }
                return true;
            default:return super.onOptionsItemSelected(item); // other options
        }
    }

    @Override
    protected void onPause() {
        // The wake lock released below pairs with the one taken at the end of onResume.
        if (adView != null) adView.pause();
        super.onPause();
        AppUtils.releaseWakeLock();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (drawerToggle != null) drawerToggle.syncState(); // Sync the toggle state after onRestoreInstanceState has occurred.
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The preference may have been changed on another screen while this one was stopped; the
        // static distanceUnit still holds the unit the current targets use.
        int deviceUnit = Integer.valueOf(prefs.getString("distanceunit", "0"));
        if (SmartDistance.distanceUnit != deviceUnit) {
            Toast.makeText(SmartDistance.this, getString(R.string.pref_unit_changed), Toast.LENGTH_LONG).show();
            if (deviceUnit == 1) { // convert targets from meters to feet
                // Example: 1.7 m / 0.3048 = 5.577 ft, times 10 is 55.77, which rounds to 56 and is
                // stored as "5.6".
                SmartDistance.targetHeight /= 0.3048f; SmartDistance.targetWidth /= 0.3048f;
            } else {
                // Example: 5.6 ft * 0.3048 = 1.70688 m, times 10 is 17.07, which rounds to 17 and
                // is stored as "1.7".
                SmartDistance.targetHeight *= 0.3048f; SmartDistance.targetWidth *= 0.3048f;
            }
            // After this line the static fields hold ten times the size; onResume, which always
            // follows onRestart, reloads the stored values and replaces them.
            SmartDistance.targetHeight = Math.round(SmartDistance.targetHeight*10); SmartDistance.targetWidth = Math.round(SmartDistance.targetWidth*10);
            prefEditor.putString("targetheight", "" + SmartDistance.targetHeight / 10);
            prefEditor.putString("targetwidth", "" + SmartDistance.targetWidth / 10);
            // Commit the edits!
            prefEditor.commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) adView.resume();
        // List preferences are stored as strings, so they are parsed here. A value that is not a
        // number would throw NumberFormatException.
        targetKind = Integer.valueOf(prefs.getString("targetkind", "0"));
        targetHeight = Float.valueOf(prefs.getString("targetheight", "1.7"));
        targetWidth = Float.valueOf(prefs.getString("targetwidth", "4.5"));
        // Runs after targetKind is reloaded, so the highlighted panel matches the stored kind.
        updateLayoutColors();
        distanceUnit = Integer.valueOf(prefs.getString("distanceunit", "0"));
        hCameraAngle = prefs.getInt("hcameraangle", 56);
        vCameraAngle = prefs.getInt("vcameraangle", 36);
        isExplain = prefs.getBoolean("isexplain", true);
        // The view gets the reloaded target and is then recentered and redrawn with it.
        distanceView.setTarget(targetHeight, targetWidth, targetKind);
        distanceView.recenter();
        distanceView.postInvalidate();
        AppUtils.acquireWakeLock(this);
    }
}
