/*
 * Stores the five built-in sample shapes through SplashStartActivity.storeInitialData on a
 * background thread. It then marks the shared state as having its samples loaded, back on the main
 * thread. doInBackground and onPostExecute only delegate to loadSamples and finishLoading.
 */
package com.bellemex.apps.momentofinnertia;

import android.os.AsyncTask;

import com.bellemex.apps.app02_momentofinnertia.R;

class LoadSamplesTask extends AsyncTask<Void, Void, Boolean> {
    final SplashStartActivity activity;

    LoadSamplesTask(SplashStartActivity activity) {
        this.activity = activity;
    }

    protected Boolean loadSamples(Void... nothing) {
        // Each call passes the shape's points, its area text, a preview drawable, a count and a
        // flag. The count equals the number of points before the sub-loop (all 12 for shape 1, 4
        // of the 8 for shape 3). The flag is true exactly for the shapes that have a sub-loop.
        activity.storeInitialData
                (AreaState.sampleShape1, "1.28e+00", R.drawable.areami_sample_1, 12, false);
        activity.storeInitialData
                (AreaState.sampleShape2, "1.44e+00", R.drawable.areami_sample_2, 4, false);
        activity.storeInitialData
                (AreaState.sampleShape3, "1.44e+00", R.drawable.areami_sample_3, 4, true);
        activity.storeInitialData
                (AreaState.sampleShape4, "2.00e+00", R.drawable.areami_sample_4, 4, true);
        activity.storeInitialData
                (AreaState.sampleShape5, "1.16e+00", R.drawable.areami_sample_5, 6, true);

        // The task result is always null; finishLoading does not use it.
        return null;
    }

    protected void finishLoading(Boolean result) {
        super.onPostExecute(result);
        // This runs only after all five stores have finished in doInBackground.
        activity.state.markSamplesLoaded();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return loadSamples(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        finishLoading(result);
    }
}
