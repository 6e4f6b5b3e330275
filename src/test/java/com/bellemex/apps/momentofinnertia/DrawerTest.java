/*
 * Walks the navigation drawer: each row swaps the container's fragment and sets the action bar
 * title, the Settings row starts a separate activity, and the home item toggles the drawer. The
 * drawer is open on the first launch and closed on a later one.
 */
package com.bellemex.apps.momentofinnertia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Window;
import android.widget.ListView;

import com.bellemex.apps.app02_momentofinnertia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void rowsSwapScreensAndHomeToggles() {
        MainActivity main = App.launch().get();
        NavigationDrawerFragment drawer = (NavigationDrawerFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer);
        assertTrue(drawer.isDrawerOpen());
        assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof DrawFragment);
        ListView rows = (ListView) drawer.getView();
        // Indexed by row; row 3 opens SettingActivity rather than a fragment, so it has no entry.
        Class<?>[] screens = {DrawFragment.class, SectionFragment.class, ImportFragment.class, null, HelpFragment.class};
        for (int row : new int[]{1, 2, 4, 0}) {
            // Picking a row closes the drawer, so home reopens it before each later pick.
            if (!drawer.isDrawerOpen()) {
                home(main);
            }
            rows.performItemClick(null, row, row);
            // Lets the drawer's close animation finish before its state is read.
            App.settle(main);
            assertFalse(drawer.isDrawerOpen());
            assertEquals(screens[row], main.getFragmentManager().findFragmentById(R.id.container).getClass());
            assertEquals(rows.getItemAtPosition(row), main.getSupportActionBar().getTitle());
        }
        rows.performItemClick(null, 3, 3);
        assertEquals(SettingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        home(main);
        assertTrue(drawer.isDrawerOpen());
        home(main);
        assertFalse(drawer.isDrawerOpen());

        NavigationDrawerFragment again = (NavigationDrawerFragment) App.launch().get()
                .getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        assertFalse(again.isDrawerOpen());
    }

    static void home(MainActivity main) {
        // Routes the home item through the activity's menu path, as the action bar would.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home));
        App.settle(main);
    }
}
