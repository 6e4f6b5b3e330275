/*
 * Shows the app settings from two XML resources, with a units category header between them. Three
 * preference summaries are kept in step with their stored values through
 * PreferenceSummaryListener. While the fragment is resumed it also watches stored changes. When
 * measuring_unit_value holds text that isValidNumber rejects, it resets the value to "2" and shows
 * a toast. The activity is captured in onAttach and used as the context for the category and the
 * toast.
 */
package com.bellemex.apps.momentofinnertia;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bellemex.apps.app02_momentofinnertia.R;

import java.util.regex.Pattern;

public class SettingFragment extends PreferenceFragment
        implements
        SharedPreferences.OnSharedPreferenceChangeListener
{
    SettingActivity activity;

    /**
     * This single listener instance is shared by all three bound preferences.
     */
    private Preference.OnPreferenceChangeListener preferenceChangeListener =
            new PreferenceSummaryListener(this);

    private void initPreferences() {
        // Load the general xml configuration
        addPreferencesFromResource(R.xml.pref_general);
        // Add units category
        PreferenceCategory category = new PreferenceCategory(activity);
        // The category is added before pref_unit is loaded, so the unit preferences appear after
        // this header on the screen.
        category.setTitle(R.string.pref_header_units);
        getPreferenceScreen().addPreference(category);
        // Load units for scaling and measurement
        addPreferencesFromResource(R.xml.pref_unit);

        // Bind the summaries of these preferences to their values,
        // so current stored user setting can be viewed
        bindSummary(findPreference("x_y_scale"));
        // Each key must exist in one of the two XML resources; findPreference returns null
        // otherwise, and bindSummary would then throw.
        bindSummary(findPreference("measuring_unit"));
        bindSummary(findPreference("measuring_unit_value"));
    }

    private void bindSummary(Preference preference) {
        preference.setOnPreferenceChangeListener(preferenceChangeListener);
        // The listener is called once by hand with the stored value, so the summary is filled in
        // at once rather than after the first edit; an unset key passes "".
        preferenceChangeListener.onPreferenceChange(
                preference, PreferenceManager
                        .getDefaultSharedPreferences(preference.getContext())
                        .getString(preference.getKey(), "")
        );
    }

    /**
     * Accepts plain integers like "2", decimals like "1.5" or ".5", and partial entries ending in
     * a point like "3.", then refuses zero forms. For example, "0.00" matches validNumber but also
     * invalidNumber, so it returns false. "00" matches only validIntegerNumber and is not in the
     * excluded list, so it returns true. "-1" matches none of the patterns.
     */
    public boolean isValidNumber(String text) {
        Pattern validNumber = Pattern.compile("^(([0-9]{1,})?\\.[0-9]{1,})?$");
        Pattern validIntegerNumber = Pattern.compile("^([0-9]{1,})$");
        // validNumber and partiallyValidInputNumber also match the empty string, and so does
        // invalidNumber, so an empty value is refused.
        Pattern partiallyValidInputNumber = Pattern.compile("^(([0-9]{1,})?\\.)?$");

        // [0-0] matches only the digit 0, so this catches zero decimals such as ".0" or "0.000".
        Pattern invalidNumber = Pattern.compile("^(([0-0]{1,})?\\.[0-0]{1,})?$");

        return (validNumber.matcher(text).matches() || validIntegerNumber.matcher(text).matches()
                || partiallyValidInputNumber.matcher(text).matches()) &&
                !(invalidNumber.matcher(text).matches() || text.equals("0") ||
                        text.equals("0.0") || text.equals(".") ||
                        text.equals("0.")
                );
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type.
        this.activity = (SettingActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting, container, false);

        initPreferences();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The listener is active only between onResume and onPause, so values changed while paused
        // are not checked here.
        getPreferenceScreen().getSharedPreferences().
                unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences().
                registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged
            (SharedPreferences sharedPreferences, String key)
    {
        // Only this key is validated; every other key is ignored.
        if (key.equals("measuring_unit_value")) {
            Preference preference = findPreference("measuring_unit_value");
            String value = sharedPreferences.getString("measuring_unit_value", "");

            EditTextPreference editTextPreference = (EditTextPreference) preference;

            if (isValidNumber(value)) {
                editTextPreference.setText(value);
            } else {
                // setText persists "2", so this method runs again for the key with a value that
                // passes. setSummary is set by hand because setText does not go through the
                // summary listener.
                editTextPreference.setText("2");
                editTextPreference.setSummary("2");
                Toast.makeText
                        (activity, "Size invalid, changed to default", Toast.LENGTH_LONG)
                        .show();
            }
        }

    }
}
