/*
 * Posted by MainActivity.onBackPressed; clears backPressed so a later press must be confirmed
 * again.
 */
package com.bellemex.apps.momentofinnertia;

class ResetExitFlagTask implements Runnable {
    final MainActivity activity;

    ResetExitFlagTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.backPressed = false;
    }

}
