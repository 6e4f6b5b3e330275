/*
 * Checks a first launch: the splash stores default preferences, zeroes the save, export and share
 * counters, and writes five sample areas to the database before finishing and opening the main
 * screen.
 */
package com.bellemex.apps.momentofinnertia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchStoresSamplesAndOpensMain() {
        // Clearing the flag makes this launch store the samples.
        AreaState.getInstance().samplesLoaded = false;
        ActivityController<MainActivity> main = App.launch();
        assertNotNull(main.get());
        assertTrue(App.splash.isFinishing());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.app());
        assertEquals("2", prefs.getString("measuring_unit_value", null));
        assertEquals("1", prefs.getString("x_y_scale", null));
        assertEquals("0 0 0", prefs.getInt(AreaState.saveCountKey, -1) + " " + prefs.getInt(AreaState.exportCountKey, -1)
                + " " + prefs.getInt(AreaState.shareCountKey, -1));
        assertTrue(AreaState.getInstance().samplesLoaded);
        SQLiteDatabase db = new AreaDatabaseHelper(App.app()).getReadableDatabase();
        // Each sample row holds a formatted area, a decodable image blob and its points as text.
        Cursor c = db.rawQuery("SELECT area, image, co_ordinates FROM areaMI", null);
        String areas = "";
        while (c.moveToNext()) {
            areas += c.getString(0) + " ";
            assertTrue(c.getString(2).contains("pointX"));
            byte[] image = c.getBlob(1);
            assertNotNull(BitmapFactory.decodeByteArray(image, 0, image.length));
        }
        c.close();
        // These are the five rows in the order the query returns them, with areas in exponent form
        // to two decimals.
        assertEquals("1.28e+00 1.44e+00 1.44e+00 2.00e+00 1.16e+00 ", areas);
        // A second launch, with samplesLoaded now set, adds no rows.
        App.launch();
        assertEquals(5, db.rawQuery("SELECT id FROM areaMI", null).getCount());
    }
}
