package com.bellemex.apps.momentofinnertia;

import android.os.Bundle;

/**
 * Settings screen, opened from the drawer's Settings row and the overflow menu. It shows
 * SettingFragment in its content area.
 */
public class SettingActivity extends android.support.v7.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SettingFragment()).commit();
    }
}
