/*
 * Closes the given SplashExitActivity by calling finish when run, so whoever schedules this
 * runnable decides when that screen ends.
 */
package com.bellemex.apps.momentofinnertia;

class FinishActivityRunnable implements Runnable {
    final SplashExitActivity activity;

    FinishActivityRunnable (SplashExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        //finish the splash screen
        activity.finish();
    }
}
