/*
 * Checks the input rules of the settings, draw and import fragments, and a save, load and delete
 * round trip through the area database, all under Robolectric. The validation tests call each
 * fragment's check on a fresh instance that is never attached. The import test instead wires
 * preferences, the shared AreaState and a TextView by hand so that loadScale has a size to read.
 * The database test fills the static point list shared through AreaState, saves it, resets, then
 * loads it back. Its checks therefore rely on reset emptying that list.
 */
package com.bellemex.apps.momentofinnertia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void settingsSizeAcceptsPositiveDecimalsOnly() {
        SettingFragment settings = new SettingFragment();
        // "00" must pass while "0", "0.0" and ".00" must fail, so these two lists fix exactly
        // which spellings of zero are accepted. Any change to the check has to keep both lists
        // passing.
        for (String valid : new String[]{"12", "3.5", ".5", "7.", "00"}) {
            assertTrue(valid, settings.isValidNumber(valid));
        }
        for (String invalid : new String[]{"0", "0.0", ".00", ".", "0.", "abc", "-1", "1.2.3"}) {
            assertFalse(invalid, settings.isValidNumber(invalid));
        }
    }

    @Test
    public void typedCoordinateMustLieWithinHalfTheSize() {
        DrawFragment draw = new DrawFragment();
        // halfScale of 2 makes the bound inclusive at magnitude 2: 2 and -2 pass, while 2.01 and
        // -3 fail.
        draw.halfScale = 2;
        for (String valid : new String[]{"0", "1", "-1.5", "2", "-2", "0.25"}) {
            assertTrue(valid, draw.isValidNumber(valid));
        }
        for (String invalid : new String[]{"2.5", "-3", "2.01"}) {
            assertFalse(invalid, draw.isValidNumber(invalid));
        }
    }

    @Test
    public void importSizeAndRange() {
        ImportFragment importer = new ImportFragment();
        for (String valid : new String[]{"4", "2.5", ".5", "3."}) {
            assertTrue(valid, importer.isValidInput(valid));
        }
        for (String invalid : new String[]{"0", "0.0", "0.00", ".", "0.", "abc", "-1"}) {
            assertFalse(invalid, importer.isValidInput(invalid));
        }
        importer.preferences = PreferenceManager.getDefaultSharedPreferences(App.app());
        importer.graph = AreaState.getInstance();
        importer.scaleValueView = new TextView(App.app());
        importer.loadScale(); // no size stored: 2, so -1 to +1
        for (String inRange : new String[]{"1", "-1", "0.5", "0", "-0.75"}) {
            assertTrue(inRange, importer.isInRange(inRange));
        }
        // Besides the two values outside -1 to +1, a tiny positive value written with many
        // decimals is also expected to fail.
        for (String outOfRange : new String[]{"1.5", "-2", "0.000000000001"}) {
            assertFalse(outOfRange, importer.isInRange(outOfRange));
        }
    }

    @Test
    public void databaseSavesLoadsAndDeletes() throws Exception {
        AreaState state = AreaState.getInstance();
        // The point list is static and shared, so it is reset first; points left by another test
        // would otherwise add to the six saved here.
        state.reset();
        for (float[] xy : new float[][]{{-0.5f, -0.5f}, {0.5f, -0.5f}, {0f, 0.5f}, {-0.1f, 0f}, {0.1f, 0f}, {0f, 0.1f}}) {
            AreaState point = new AreaState();
            point.x = xy[0];
            point.y = xy[1];
            AreaState.points.add(point);
        }
        // The loop flag, loop start index 3 and a preformatted area string are saved with the
        // points. The load below is expected to restore index 3 and set all three loop flags.
        state.secondLoopCompleted = true;
        state.loopStartIndex = 3;
        state.area = "4.50e-01";
        AreaDatabaseHelper database = new AreaDatabaseHelper(App.app());
        database.saveArea();
        state.reset();
        // Zeroing the index after reset means the later check for 3 can only pass if the value
        // came back from the database.
        state.loopStartIndex = 0;

        List areas = database.loadAreas();
        assertEquals(1, areas.size());
        SavedAreaItem item = (SavedAreaItem) areas.get(0);
        assertEquals("4.50e-01", item.area);
        // A missing record id "99" must leave the point list empty and throw nothing.
        database.loadArea("99");
        assertEquals(0, AreaState.points.size());
        database.loadArea(item.recordId);
        assertEquals(6, AreaState.points.size());
        // Index 5 is the last point written, {0, 0.1}. A delta of 0 shows that both the order and
        // the exact float survive storage.
        assertEquals(0.1f, AreaState.points.get(5).y, 0f);
        assertTrue(state.firstLoopCompleted && state.drawInner && state.secondLoopCompleted);
        assertEquals(3, state.loopStartIndex);

        // recordId is held as a string but deleteArea takes an int, hence the parse.
        database.deleteArea(Integer.parseInt(item.recordId));
        assertEquals(0, database.loadAreas().size());
    }
}
