/*
 * Manages the navigation drawer. It lists five section labels and keeps the selected position
 * across recreation through the saved-instance bundle. Each selection goes to the host activity
 * through the NavigationDrawerCallbacks captured in onAttach. The host must call setUp after its
 * layout is inflated; setUp wires the drawer layout, action bar and NavDrawerToggle, opens the
 * drawer on first use and posts a DrawerSyncRunnable. DrawerItemClickListener sends list taps back
 * to selectItem, and NavDrawerToggle writes the preference that records the user has opened the
 * drawer.
 */
package com.bellemex.apps.momentofinnertia;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bellemex.apps.app02_momentofinnertia.R;

/**
 * Fragment used for managing interactions for and presentation of a navigation
 * drawer.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * Per the design guidelines, you should show the drawer on launch until the
     * user manually expands it. This shared preference tracks this.
     */
    boolean userLearnedDrawer;

    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    android.support.v4.app.ActionBarDrawerToggle drawerToggle;

    /**
     * Set in onAttach and cleared in onDetach. selectItem skips the report while it is null.
     */
    private NavigationDrawerCallbacks callbacks;
    /**
     * Created in onCreateView, so it is still null during the selectItem call made from onCreate.
     */
    private ListView drawerListView;
    /**
     * Drawer view found by id in setUp. isDrawerOpen and selectItem pass it to the drawer layout.
     */
    private View fragmentContainerView;

    /**
     * Index into the drawer list. It defaults to 0 and is restored from the bundle after
     * recreation.
     */
    private int currentPosition = 0;
    /**
     * Set when state was restored, so that setUp does not force the drawer open again after
     * rotation.
     */
    private boolean fromSavedInstanceState;
    /**
     * Null until setUp runs. Until then isDrawerOpen returns false and selectItem skips closing
     * the drawer.
     */
    private DrawerLayout drawerLayout;

    public NavigationDrawerFragment() {
    }

    /**
     * selectItem here runs before onCreateView and setUp, so only the callback fires. It still
     * reaches the activity because onAttach precedes onCreate, and this is how the default or
     * restored section is shown at start.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read in the flag indicating whether or not the user has demonstrated
        // awareness of the drawer.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userLearnedDrawer = sp.getBoolean("navigation_drawer_learned", false);

        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
            fromSavedInstanceState = true;
        }
        // Select either the default item (0) or the last selected item.
        selectItem(currentPosition);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Indicate that this fragment would like to influence the set of
        // actions in the action bar.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The label order fixes the positions MainActivity switches on: section1, section4,
        // section5, section2 and section3 sit at rows 0 to 4. Reordering them changes which screen
        // each row opens.
        drawerListView = (ListView) inflater.inflate(
                R.layout.fragment_navigation_drawer, container, false);
        drawerListView.setOnItemClickListener(new DrawerItemClickListener(NavigationDrawerFragment.this));
        drawerListView.setAdapter(new ArrayAdapter<String>(getActionBarHost()
                .getThemedContext(), android.R.layout.simple_list_item_activated_1,
                android.R.id.text1, new String[]{
                getString(R.string.title_section1), getString(R.string.title_section4),
                getString(R.string.title_section5), getString(R.string.title_section2),
                getString(R.string.title_section3), }));
        // Restores the highlight for the position chosen in onCreate, because selectItem ran
        // before the list existed.
        drawerListView.setItemChecked(currentPosition, true);
        return drawerListView;
    }

    public boolean isDrawerOpen() {
        // Returns false before setUp has supplied the drawer layout.
        return drawerLayout != null && drawerLayout.isDrawerOpen(fragmentContainerView);
    }

    /**
     * Users of this fragment must call this method to set up the navigation
     * drawer interactions.
     *
     * @param fragmentId   The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // The activity's layout must already be inflated, since the view is looked up by id in the
        // activity.
        fragmentContainerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;

        // set a custom shadow that overlays the main content when the drawer
        // opens
        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        // set up the action bar
        android.support.v7.app.ActionBar actionBar = getActionBarHost();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(getString(R.string.color_teal500))));

        // ActionBarDrawerToggle ties together the the proper interactions
        // between the navigation drawer and the action bar app icon.
        drawerToggle = new NavDrawerToggle(NavigationDrawerFragment.this,
                getActivity(), this.drawerLayout, R.drawable.ic_drawer,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // If the user hasn't 'learned' about the drawer, open it to introduce
        // them to the drawer,
        // per the navigation drawer design guidelines.
        if (!userLearnedDrawer && !fromSavedInstanceState) {
            this.drawerLayout.openDrawer(fragmentContainerView);
        }

        // Defer code dependent on restoration of previous instance state.
        this.drawerLayout.post(new DrawerSyncRunnable(NavigationDrawerFragment.this));
        // Registering the toggle as listener lets it receive open and close events, which is where
        // the learned flag gets written.
        this.drawerLayout.setDrawerListener(drawerToggle);
    }

    /**
     * Stores the position first so onSaveInstanceState keeps it. It then checks the row, closes
     * the drawer and notifies the host, skipping each step whose target is not yet present.
     */
    void selectItem(int position) {
        currentPosition = position;
        if (drawerListView != null) {
            drawerListView.setItemChecked(position, true);
        }
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(fragmentContainerView);
        }
        if (callbacks != null) {
            callbacks.onNavigationDrawerItemSelected(currentPosition);
        }
    }

    /**
     * Rethrows with a clearer message when the host does not implement the callbacks, so a wrong
     * host fails at attach time.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    "Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate.
        outState.putInt("selected_navigation_drawer_position", currentPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // If the drawer is open, show the global app actions in the action bar. See also
        // showGlobalContextActionBar, which controls the top-left area of the action bar.
        if (drawerLayout != null && isDrawerOpen()) {
            showGlobalContextActionBar();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toggle is given the item first. Rate-us then returns true here without doing
        // anything itself.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        // Handle your other action bar items...
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_rate_us) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Per the navigation drawer design guidelines, updates the action bar to show the global app
     * 'context', rather than just what's in the current screen.
     */
    private void showGlobalContextActionBar() {
        android.support.v7.app.ActionBar actionBar = getActionBarHost();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setNavigationMode(android.app.ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setTitle(R.string.app_name);
    }

    private android.support.v7.app.ActionBar getActionBarHost() {
        // Relies on the host activity being of the cast type; any other host throws
        // ClassCastException.
        return ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar();
    }
}
