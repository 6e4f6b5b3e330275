/*
 * Shows an exit splash layout and, each time it starts, posts a FinishActivityRunnable to run after
 * 2000 ms on the main thread.
 */
package com.bellemex.apps.momentofinnertia;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.bellemex.apps.app02_momentofinnertia.R;

public class SplashExitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_splash);
    }

    @Override
    protected void onStart() {
        super.onStart();
        final int splashExitDelay = 2000;
        new Handler().postDelayed(new FinishActivityRunnable(this), splashExitDelay);
    }
}
