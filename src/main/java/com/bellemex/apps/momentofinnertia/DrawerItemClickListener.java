/*
 * Forwards a tap on a drawer row to NavigationDrawerFragment.selectItem, whose position then picks
 * the screen in MainActivity.
 */
package com.bellemex.apps.momentofinnertia;

import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {
    final NavigationDrawerFragment fragment;

    DrawerItemClickListener(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        fragment.selectItem(position);
    }
}
