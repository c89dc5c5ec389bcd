/*
 * Settings screen that loads its preference tree into a custom layout and keeps the unit list's
 * summary in step with the choice. It also styles a toolbar whose navigation button ends the
 * activity.
 */
package hp.olaf.caitlyns;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import olaf.caitlyns.R;

/**
 * Settings: the distance unit ("distanceunit") and the hint messages ("isexplain"), under a
 * toolbar whose navigation button closes the screen.
 */
public class PrefActivity extends PreferenceActivity {

    /**
     * Package-visible, so code outside the class, such as tests, can read the unit summary after a
     * change.
     */
    ListPreference listPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pref_activity);
        // Must come before findPreference, which searches only preferences already added; without
        // it findPreference returns null and the setSummary call throws.
        addPreferencesFromResource(R.xml.preferences);
        // The summary shows the chosen unit; UnitChangeListener keeps it current.
        listPreference = (ListPreference) findPreference("distanceunit");
        listPreference.setSummary(listPreference.getEntry());
        listPreference.setOnPreferenceChangeListener(new UnitChangeListener(this));
        CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.menu_settings);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new FinishClickListener(this));
        toolbar.applyDefaultTint();
    }
}
