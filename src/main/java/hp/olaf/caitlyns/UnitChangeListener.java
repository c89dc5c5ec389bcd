/*
 * Keeps a PrefActivity list preference's selection and summary in step when the user picks a new
 * unit. The chosen value is parsed as an index into the list, and the preference's summary is set
 * to the chosen entry's text.
 */
package hp.olaf.caitlyns;

import android.preference.Preference;

final class UnitChangeListener implements Preference.OnPreferenceChangeListener {

    private PrefActivity activity;

    UnitChangeListener(PrefActivity activity) {
        this.activity = activity;
    }

    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        // This assumes each entry value is the decimal string of its own index, such as "0" or
        // "1"; a non-number throws NumberFormatException.
        activity.listPreference.setValueIndex(Integer.valueOf(newValue.toString()));
        activity.listPreference.setSummary(activity.listPreference.getEntry());
        // Returning true lets the preference also store the new value.
        return true;
    }

}
