/*
 * Drives the saved-areas screen through the launched activity. Drawer row 1 opens a grid of stored
 * areas, a delete button removes one entry from both the grid and the database, and tapping an
 * entry loads its shape and returns to section 1. The counts assume five stored entries at launch,
 * the first labelled 1.28e+00 and the last being sample 5. Every click is followed by App.settle
 * before anything is asserted.
 */
package com.bellemex.apps.momentofinnertia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellemex.apps.app02_momentofinnertia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SavedTest {

    @Test
    public void gridListsDeletesAndOpensSavedAreas() throws Exception {
        MainActivity main = App.launch().get();
        ListView rows = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        // Position 1 of the drawer list selects the saved-areas section.
        rows.performItemClick(null, 1, 1);
        App.settle(main);
        SectionFragment saved = (SectionFragment) main.getFragmentManager().findFragmentById(R.id.container);
        GridView grid = (GridView) saved.getView().findViewById(android.R.id.list);
        assertEquals(5, grid.getChildCount());
        assertEquals("AreaMI: 1.28e+00", ((TextView) grid.getChildAt(0).findViewById(R.id.textView_area)).getText());
        assertNotNull(((BitmapDrawable) ((ImageView) grid.getChildAt(0).findViewById(R.id.imageViewResult))
                .getDrawable()).getBitmap());

        // Deleting the first entry must show the "Deleted" toast and shrink both the grid and the
        // stored rows from 5 to 4.
        grid.getChildAt(0).findViewById(R.id.imageViewDelete).performClick();
        App.settle(main);
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(4, grid.getChildCount());
        assertEquals(4, new AreaDatabaseHelper(main).loadAreas().size());

        // the last entry is sample 5, a notched square with a notched hole
        assertEquals("AreaMI: 1.16e+00", ((TextView) grid.getChildAt(3).findViewById(R.id.textView_area)).getText());
        // After the deletion the former fifth entry sits at position 3.
        grid.performItemClick(grid.getChildAt(3), 3, 0);
        App.settle(main);
        assertEquals(main.getString(R.string.title_section1), main.getSupportActionBar().getTitle());
        // Twelve points with the second loop completed match the outer square and its hole, each
        // as its own loop.
        assertEquals(12, AreaState.points.size());
        assertTrue(AreaState.getInstance().secondLoopCompleted);
        ResultActivity result = App.calculate(main);
        // The recomputed area has to equal the grid label's 1.16e+00 to within 1e-6.
        assertEquals(1.16f, ResultTest.value(result, "Area"), 1e-6f);
    }
}
