/*
 * Posted by NavigationDrawerFragment.setUp, so it runs from the drawer layout's queue after setup
 * has finished.
 */
package com.bellemex.apps.momentofinnertia;

class DrawerSyncRunnable implements Runnable {
    final NavigationDrawerFragment fragment;

    DrawerSyncRunnable(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.drawerToggle.syncState();
    }

}
