/*
 * Hosts the app's main screen. The navigation drawer fragment reports selected positions through
 * NavigationDrawerCallbacks, and this activity swaps the matching fragment into the container or
 * starts the settings activity. Fragments call back into it to set the action-bar title, hide the
 * keyboard or show toasts. It creates and loads an interstitial ad at creation and shows it on a
 * confirmed back press. It also handles the overflow-menu store links. Whenever it stops, it
 * writes the save, export and share counters from the shared AreaState singleton to default shared
 * preferences.
 */
package com.bellemex.apps.momentofinnertia;

import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.bellemex.apps.app02_momentofinnertia.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends android.support.v7.app.AppCompatActivity implements
        NavigationDrawerCallbacks {

    /**
     * Looked up from the inflated layout in onCreate. Its open state decides whether
     * onCreateOptionsMenu inflates this activity's menu.
     */
    private NavigationDrawerFragment drawerFragment;
    /**
     * Title that restoreActionBar applies to the action bar. It starts as the activity title and
     * is replaced by setTitleForSection.
     */
    private CharSequence currentTitle;
    /**
     * Created in onCreate and used by loadAd and showInterstitial, so both rely on onCreate having
     * run first.
     */
    private InterstitialAd interstitialAd;
    /**
     * Process-wide AreaState singleton shared with the other activities. Its counters are persisted
     * in onStop, and it is reset when a back press is confirmed.
     */
    AreaState state;
    /**
     * True for 2000 ms after a back press. A second press inside that window exits, and
     * ResetExitFlagTask clears the flag afterwards.
     */
    boolean backPressed = false;

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // update the main content by replacing fragments
        FragmentManager fragmentManager = getFragmentManager();
        // Positions follow the drawer list order, and each fragment receives position + 1 as its
        // section number. For example, position 1 creates SectionFragment with number 2, which
        // setTitleForSection maps to title_section4, the label shown at that row. Position 3
        // starts the settings activity instead of replacing the container, and any other position
        // does nothing.
        switch (position) {
            case 0:
                fragmentManager.beginTransaction()
                        .replace(R.id.container,
                                DrawFragment.newInstance(position + 1)).commit();
                break;

            case 4:
                fragmentManager.beginTransaction()
                        .replace(R.id.container,
                                HelpFragment.newInstance(position + 1)).commit();
                break;
            case 1:
                fragmentManager.beginTransaction()
                        .replace(R.id.container,
                                SectionFragment.newInstance(position + 1)).commit();
                break;
            case 2:
                fragmentManager.beginTransaction()
                        .replace(R.id.container,
                                ImportFragment.newInstance(position + 1)).commit();
                break;
            case 3:
                Intent settingsIntent = new Intent(this, SettingActivity.class);
                startActivity(settingsIntent);
                break;
        }
    }

    /**
     * Section numbers are drawer positions plus one. That is why 4 and 5 map to title_section2 and
     * title_section3: those labels sit at rows 3 and 4 of the drawer list. Only the stored title
     * changes here, and restoreActionBar later applies it. Any other number leaves the previous
     * title in place.
     */
    public void setTitleForSection(int number) {
        switch (number) {
            case 1:
                currentTitle = getString(R.string.title_section1);
                break;
            case 4:
                currentTitle = getString(R.string.title_section2);
                break;
            case 5:
                currentTitle = getString(R.string.title_section3);
                break;
            case 2:
                currentTitle = getString(R.string.title_section4);
                break;
            case 3:
                currentTitle = getString(R.string.title_section5);
                break;

        }
    }

    public void showToast(String msg){
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void loadAd(){
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
    }

    public void showInterstitial(){
        if(interstitialAd.isLoaded())
            interstitialAd.show();
        else
            Log.d("Main", "Interstitial ad is not loaded yet");
    }

    /**
     * Called from onCreateOptionsMenu while the drawer is closed. It puts back the current section
     * title and the teal colour from resources after the drawer has shown its own title.
     */
    public void restoreActionBar() {
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(android.app.ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(currentTitle);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(getString(R.string.color_teal500))));
    }

    /**
     * Does nothing when no view has focus, because the window token must come from the focused
     * view.
     */
    public void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager)getSystemService(
                Context.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        if(v != null)
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onBackPressed() {
        // The first press only arms the flag. A second press within the 2000 ms window resets
        // AreaState, lets the superclass finish the activity and then calls showInterstitial.
        if(backPressed){
            state.reset();
            startActivity(new Intent(this, SplashExitActivity.class));
            super.onBackPressed();
            showInterstitial();
            return;
        }
        backPressed = true;
        showToast("Press again to exit");
        // A new Handler on the main thread runs ResetExitFlagTask after 2000 ms, which closes the
        // window for a confirming press.
        new Handler().postDelayed(new ResetExitFlagTask(this), 2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // for shared state across activities
        state = AreaState.getInstance();
        // The drawer fragment is looked up from the layout set just above, so setContentView must
        // come first.
        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer);
        currentTitle = getTitle();

        // setup the interstitial ad
        interstitialAd = new InterstitialAd(this);
        // The interstitial is given its unit id before loadAd builds the first request.
        interstitialAd.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
        loadAd();

        // Set up the drawer.
        drawerFragment.setUp(R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!drawerFragment.isDrawerOpen()) {
            // Only show items in the action bar relevant to this screen
            // if the drawer is not showing. Otherwise, let the drawer
            // decide what to show in the action bar.
            getMenuInflater().inflate(R.menu.main, menu);
            restoreActionBar();
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_rate_us) {
            // Tries the store app through the market scheme with this package's id. If no activity
            // handles that scheme, it opens the web store page instead.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(rateIntent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id="
                                + getPackageName())));
            }
            return true;
        }
        if (id == R.id.action_settings) {
            Intent settingsIntent = new Intent(this, SettingActivity.class);
            startActivity(settingsIntent);
            return true;
        }
        if (id == R.id.action_get_pro) {
            // Opens the pro listing, using the same try-then-fallback pattern as rate-us.
            Uri uri = Uri.parse(
                    "http://play.google.com/store/apps/details?id=com.example.apps.app02_momentofinnertia_pro");
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(rateIntent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id="
                                + "com.example.apps.app02_momentofinnertia_pro")));
            }
            return true;
        }
        if (id == R.id.action_more_apps) {
            // Opens the developer's store page, using the same try-then-fallback pattern.
            Uri uri = Uri.parse(
                    "https://play.google.com/store/apps/developer?id=Example+Studio");
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(rateIntent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id="
                                + "Example+Studio")));
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Counters are written on every stop, not just on exit. SplashStartActivity reads the same
     * keys back at the next launch, and commit() writes them synchronously.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // persist application state
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(AreaState.saveCountKey, state.saveCount);
        editor.putInt(AreaState.exportCountKey, state.exportCount);
        editor.putInt(AreaState.shareCountKey, state.shareCount);
        editor.commit();
    }
}
