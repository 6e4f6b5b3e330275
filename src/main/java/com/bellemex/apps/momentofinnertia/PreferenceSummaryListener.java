package com.bellemex.apps.momentofinnertia;

import android.preference.ListPreference;
import android.preference.Preference;

/**
 * Shows a preference's current value as its summary; list preferences show the entry label rather
 * than the stored value.
 */
class PreferenceSummaryListener implements Preference.OnPreferenceChangeListener {
    final SettingFragment fragment;

    PreferenceSummaryListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        // Convert the value to its string representation
        String stringValue = value.toString();

        if (preference instanceof ListPreference) {
            // For list preferences, look up the correct display value and set the summary to that
            ListPreference listPreference = (ListPreference) preference;
            // Find the index of the value in the list preference
            int index = listPreference.findIndexOfValue(stringValue);
            // Set the summary to the value in the list preference
            preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);
        } else {
            // For other preferences, set the summary to the string value
            preference.setSummary(stringValue);
        }

        // Returning true always lets the new value be stored.
        return true;
    }
}
