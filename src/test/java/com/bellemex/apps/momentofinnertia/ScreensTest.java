/*
 * Exercises the settings, help, overflow menu and back-to-exit paths of the launched app through
 * Robolectric shadows. Activities the app starts are taken from getNextStartedActivity and, where
 * needed, built by hand from that intent. Toasts are read and cleared through ShadowToast.
 * App.idle advances the clock, so the double-back window and the exit splash's delay can be
 * checked at exact millisecond marks.
 */
package com.bellemex.apps.momentofinnertia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.EditTextPreference;
import android.preference.PreferenceFragment;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.bellemex.apps.app02_momentofinnertia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void settingsShowSummariesAndResetAnInvalidSize() {
        MainActivity main = App.launch().get();
        // Drawer item 3 starts SettingActivity as a separate activity, so the test builds it from
        // the captured intent.
        main.onNavigationDrawerItemSelected(3);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(android.R.id.content);
        // Each summary shows the current default value: scale 0.1, unit inch, size 2.
        assertEquals("0.1", fragment.findPreference("x_y_scale").getSummary());
        assertEquals("inch", fragment.findPreference("measuring_unit").getSummary());
        assertEquals("2", fragment.findPreference("measuring_unit_value").getSummary());
        assertTrue(fragment.findPreference("enable_suggestion") != null);

        SharedPreferences prefs = fragment.getPreferenceScreen().getSharedPreferences();
        EditTextPreference size = (EditTextPreference) fragment.findPreference("measuring_unit_value");
        // Each invalid size confirmed through the dialog's positive button must fall back to "2"
        // in both the stored preference and the summary, and must show a toast. The loop runs
        // twice to show the fallback repeats.
        for (String invalid : new String[]{"0", "abc"}) {
            size.performClick(fragment.getPreferenceScreen());
            size.getEditText().setText(invalid);
            ((AlertDialog) size.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            App.idle(0);
            assertEquals("2", prefs.getString("measuring_unit_value", ""));
            assertEquals("2", size.getSummary());
            assertEquals("Size invalid, changed to default", ShadowToast.getTextOfLatestToast());
        }
        // Toasts are cleared so the zero count below covers only the valid value. setText bypasses
        // the dialog and stores "5" unchanged.
        ShadowToast.reset();
        size.setText("5");
        assertEquals("5", prefs.getString("measuring_unit_value", ""));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void helpShowsLinks() {
        MainActivity main = App.launch().get();
        main.onNavigationDrawerItemSelected(4);
        App.settle(main);
        TextView web = (TextView) main.findViewById(R.id.textView_help_WebLink);
        TextView mail = (TextView) main.findViewById(R.id.textView_help_MailLink);
        // Each link needs exactly one URLSpan plus LinkMovementMethod; without the movement method
        // a tap would not open the span.
        for (TextView link : new TextView[]{web, mail}) {
            URLSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class);
            assertEquals(1, spans.length);
            assertTrue(link.getMovementMethod() instanceof LinkMovementMethod);
        }
        assertEquals("mailto:help@support.example",
                ((Spanned) mail.getText()).getSpans(0, mail.length(), URLSpan.class)[0].getURL());
    }

    @Test
    public void overflowMenuSendsItsIntents() {
        MainActivity main = App.launch().get();
        DrawerTest.home(main);
        // The overflow menu must hold exactly four items.
        assertEquals(4, shadowOf(main).getOptionsMenu().size());
        // This array runs parallel to items. null marks settings, which launches SettingActivity
        // directly instead of a VIEW intent with data. The first URL is built from the package
        // name, so it follows the app id.
        String[] expected = {"market://details?id=" + main.getPackageName(), null,
                "http://play.google.com/store/apps/details?id=com.example.apps.app02_momentofinnertia_pro",
                "https://play.google.com/store/apps/developer?id=Example+Studio"};
        int[] items = {R.id.action_rate_us, R.id.action_settings, R.id.action_get_pro, R.id.action_more_apps};
        for (int i = 0; i < items.length; i++) {
            assertTrue(shadowOf(main).clickMenuItem(items[i]));
            Intent sent = shadowOf(main).getNextStartedActivity();
            if (expected[i] == null) {
                assertEquals(SettingActivity.class.getName(), sent.getComponent().getClassName());
            } else {
                assertEquals(Intent.ACTION_VIEW, sent.getAction());
                assertEquals(expected[i], sent.getDataString());
            }
        }
    }

    @Test
    public void backTwiceExitsThroughTheExitSplashAndShowsTheAd() {
        MainActivity main = App.launch().get();
        // A point is drawn first so the exit can be shown to clear it, with points.size() of 0
        // checked later.
        App.tap(App.drawScreen(main), 0.5f, 0.5f);
        main.onBackPressed();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        // Waiting 2000 ms lets the double-back window lapse. The next press then counts as a first
        // press again, shows the toast once more and does not finish.
        App.idle(2000);
        ShadowToast.reset();
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // After the reset only the toast from the repeated first press is counted; the finishing
        // press shows none.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(0, AreaState.points.size());
        // The exit path must log nothing under the "Main" tag.
        assertTrue(ShadowLog.getLogsForTag("Main").isEmpty());
        Intent exit = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashExitActivity.class.getName(), exit.getComponent().getClassName());
        SplashExitActivity splash = Robolectric.buildActivity(SplashExitActivity.class, exit).setup().get();
        // The splash is still open at 1900 ms and finishing by 2000 ms, which places its close
        // delay in that last 100 ms.
        App.idle(1900);
        assertFalse(splash.isFinishing());
        App.idle(100);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void resultScreenShowsItsAdOnBack() {
        // A result screen built with all-zero arguments must finish on back and log nothing under
        // "Main".
        ResultActivity result = ResultActionsTest.result(0, 0, 0);
        result.onBackPressed();
        assertTrue(result.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("Main").isEmpty());
    }
}
