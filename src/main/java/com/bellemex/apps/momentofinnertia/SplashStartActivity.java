/*
 * Launch splash that prepares shared state before the main screen. On each start it applies
 * preference defaults once and seeds sample data on first install through LoadSamplesTask. It
 * then loads the save, export and share counters from default shared preferences into the AreaState
 * singleton, writing zeros on first run, and posts a StartMainRunnable after 2000 ms.
 * storeInitialData turns one sample record into AreaState fields, saves it through AreaDatabaseHelper
 * and clears it again. The activity finishes itself in onStop after resetting AreaState.
 */
package com.bellemex.apps.momentofinnertia;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.bellemex.apps.app02_momentofinnertia.R;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;

public class SplashStartActivity extends Activity {

    AreaState state;
    private SharedPreferences prefs;

    private void fetchInitialData(){
        new LoadSamplesTask(this).execute();
    }

    /**
     * Copies each row's first two values into a new point in the static AreaState.points list, so
     * every row needs at least two entries. It then sets the loop flags and area label and encodes
     * the drawable as PNG bytes at quality 100. AreaDatabaseHelper.saveArea then persists the current
     * AreaState. Points are cleared and state reset only after a successful save; on
     * JSONException they stay in place.
     */
    final void storeInitialData(float[][] data, String identifier,
                                int resourceId, int resultIndex,
                                boolean completed){
        for(int i = 0; i < data.length; i++){
            AreaState dataPoint = new AreaState();
            dataPoint.x = data[i][0];
            dataPoint.y = data[i][1];
            AreaState.points.add(dataPoint);
        }
        state.secondLoopCompleted = completed;
        state.loopStartIndex = resultIndex;
        state.area = identifier;

        // get the bitmap and store
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        state.image = bos.toByteArray();
        // store in DB
        AreaDatabaseHelper storageHelper = new AreaDatabaseHelper(this);
        try {
            storageHelper.saveArea();
            AreaState.points.removeAll(AreaState.points);
            state.reset();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The helper is closed whether or not the save threw JSONException.
        storageHelper.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void onStart() {
        super.onStart();
        state = AreaState.getInstance();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        // A separate flag read through the application context. While it is unset, both preference
        // XML files are applied with readAgain set to true.
        boolean hasDefaultsBeenSet = PreferenceManager.getDefaultSharedPreferences(
                getApplicationContext()).getBoolean("_has_set_default_values", false);
        if(!hasDefaultsBeenSet) {
            // just set the defaults...
            PreferenceManager.setDefaultValues(getApplicationContext(), R.xml.pref_general, true);
            PreferenceManager.setDefaultValues(getApplicationContext(), R.xml.pref_unit, true);
        }
        // check for user preferences. First time install is handled here
        boolean suggestionEnabled = prefs.getBoolean("enable_suggestion", true);
        if (suggestionEnabled){
            if(prefs.contains(AreaState.drawNonIntersectingKey)){
                // When suggestions are on and the key already exists, both draw-screen hints are
                // turned back on.
                editor.putBoolean(AreaState.drawNonIntersectingKey, true);
                editor.putBoolean(AreaState.drawInnerKey, true);
            }
        }
        // store the sample data on first install
        if(!prefs.contains(AreaState.sampleDataKey)){
            // The marker goes into the same editor batch committed below, while LoadSamplesTask
            // runs separately.
            editor.putBoolean(AreaState.sampleDataKey, true);
            fetchInitialData();
        }
        // handle persistent app state while running
        if(prefs.contains(AreaState.saveCountKey))
            state.saveCount = prefs.getInt(AreaState.saveCountKey, 0);
        else{
            // first run
            editor.putInt(AreaState.saveCountKey, 0);
            state.saveCount = 0;
        }
        if(prefs.contains(AreaState.exportCountKey))
            state.exportCount = prefs.getInt(AreaState.exportCountKey, 0);
        else{
            // first run
            editor.putInt(AreaState.exportCountKey, 0);
            state.exportCount = 0;
        }
        if(prefs.contains(AreaState.shareCountKey))
            state.shareCount = prefs.getInt(AreaState.shareCountKey, 0);
        else{
            // first run
            editor.putInt(AreaState.shareCountKey, 0);
            state.shareCount = 0;
        }
        // One commit covers the sample-data marker and any first-run zero counters.
        // MainActivity.onStop writes the same counter keys later.
        editor.commit();
        final int splashStartDelay = 2000;
        // StartMainRunnable is posted 2000 ms after every start, including restarts.
        new Handler().postDelayed(new StartMainRunnable(this), splashStartDelay);
    }

    @Override
    protected void onStop() {
        super.onStop();
        state.reset();
        // Finishing on stop keeps the splash off the back stack, so Back from the next screen does
        // not return here.
        finish();
    }
}
