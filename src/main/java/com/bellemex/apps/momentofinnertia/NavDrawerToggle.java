/*
 * Drawer listener, created in NavigationDrawerFragment.setUp, that extends the support drawer
 * toggle. On the first open it sets the fragment's userLearnedDrawer flag and stores the
 * navigation_drawer_learned preference. That stops setUp from opening the drawer automatically on
 * later launches. Both handlers first defer to the superclass.
 */
package com.bellemex.apps.momentofinnertia;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class NavDrawerToggle extends android.support.v4.app.ActionBarDrawerToggle {
    final NavigationDrawerFragment fragment;

    NavDrawerToggle(NavigationDrawerFragment fragment, Activity activity, DrawerLayout drawerLayout, int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.fragment = fragment;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);

        if (!fragment.isAdded()) {
            return;
        }

        if (!fragment.userLearnedDrawer) {
            fragment.userLearnedDrawer = true;
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
            // apply() saves asynchronously. NavigationDrawerFragment.onCreate reads the value back
            // on the next creation.
            sp.edit().putBoolean("navigation_drawer_learned", true).apply();
        }

        fragment.getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);

        if (!fragment.isAdded()) {
            return;
        }

        fragment.getActivity().supportInvalidateOptionsMenu();
    }
}
