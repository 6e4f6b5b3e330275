/*
 * Starts MainActivity from the given SplashStartActivity when run; this runnable does not finish
 * the splash activity.
 */
package com.bellemex.apps.momentofinnertia;

import android.content.Intent;

class StartMainRunnable implements Runnable {
    final SplashStartActivity activity;

    StartMainRunnable(SplashStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        //go to main activity
        Intent i = new Intent(activity, MainActivity.class);
        activity.startActivity(i);
    }
}
