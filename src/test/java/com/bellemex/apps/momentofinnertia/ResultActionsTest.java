/*
 * Checks the Result screen's save, export, share and up actions after a three-point loop is
 * calculated. Each action counts its uses in AreaState; the counters are seeded in preferences
 * before launch, and a counter at its cap shows the pro message instead of acting. Save writes a
 * row next to the five samples, export writes a PNG and a text file into an areaMI folder on
 * external storage, and share sends the text and an image. Repeating a save or export on the same
 * result is reported and does nothing.
 */
package com.bellemex.apps.momentofinnertia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Window;

import com.bellemex.apps.app02_momentofinnertia.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResultActionsTest {

    /** Launches with the stored counters, draws a square on the Draw screen and calculates it. */
    static ResultActivity result(int saved, int exported, int shared) {
        // Written before launch so the launched app starts with these counts.
        PreferenceManager.getDefaultSharedPreferences(App.app()).edit()
                .putInt(AreaState.saveCountKey, saved).putInt(AreaState.exportCountKey, exported)
                .putInt(AreaState.shareCountKey, shared).commit();
        MainActivity main = App.launch().get();
        // The points (-0.5,-0.5), (0.5,-0.5), (0.5,0.5) enclose area 0.5 on the default scale, the
        // value the export text shows as 5.00e-01.
        App.loop(App.drawScreen(main), -0.5f, -0.5f, 0.5f, -0.5f, 0.5f, 0.5f);
        return App.calculate(main);
    }

    static String[] exported() {
        // list() gives null when the folder does not exist, which is read here as no files.
        String[] files = new File(Environment.getExternalStorageDirectory(), "areaMI").list();
        return files == null ? new String[0] : files;
    }

    static void assertProDialog(ResultActivity result) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(AreaState.proMessage, shadowOf(dialog).getMessage().toString());
        // The negative button only dismisses the message.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.idle(0);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void saveOnceThenAlreadySaved() throws Exception {
        ResultActivity result = result(0, 0, 0);
        App.press(result.findViewById(R.id.layout_save));
        assertEquals("File saved", ShadowToast.getTextOfLatestToast());
        // The five sample rows plus this save make 6.
        assertEquals(6, new AreaDatabaseHelper(App.app()).loadAreas().size());
        assertEquals(1, AreaState.getInstance().saveCount);
        // The menu item takes the same path as the button, and a second save of the same result is
        // refused.
        result.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        assertEquals("File already saved", ShadowToast.getTextOfLatestToast());
        assertEquals(6, new AreaDatabaseHelper(App.app()).loadAreas().size());
    }

    @Test
    public void saveCappedAtTen() throws Exception {
        // A stored save count of 10 blocks saving, leaving only the five samples.
        ResultActivity result = result(10, 0, 0);
        App.press(result.findViewById(R.id.layout_save));
        assertProDialog(result);
        assertEquals(5, new AreaDatabaseHelper(App.app()).loadAreas().size());
    }

    @Test
    public void exportWritesImageAndText() throws Exception {
        ResultActivity result = result(0, 0, 0);
        // storage that takes no folder fails the export and says so; it can be tried again
        File folder = new File(Environment.getExternalStorageDirectory(), "areaMI");
        // A plain file where the folder should be keeps the folder from being made.
        folder.getParentFile().mkdirs();
        folder.createNewFile();
        App.press(result.findViewById(R.id.layout_download));
        assertEquals("File could not be exported", ShadowToast.getTextOfLatestToast());
        folder.delete();
        // With that file gone, the menu export succeeds.
        result.onOptionsItemSelected(new RoboMenuItem(R.id.action_download));
        String[] files = exported();
        assertEquals(2, files.length);
        for (String name : files) {
            // Names are areaMI_ followed by digits, one .png and one .txt.
            assertTrue(name, name.matches("areaMI_\\d+\\.(png|txt)"));
            if (name.endsWith(".txt")) {
                String text = new String(Files.readAllBytes(new File(folder, name).toPath()));
                assertTrue(text, text.contains("X :-0.5   Y :-0.5") && text.contains("Area : 5.00e-01"));
            }
        }
        // A second export of the same result writes nothing and leaves the counter at 1.
        App.press(result.findViewById(R.id.layout_download));
        assertEquals("File's already exported", ShadowToast.getTextOfLatestToast());
        assertEquals(2, exported().length);
        assertEquals(1, AreaState.getInstance().exportCount);
    }

    @Test
    public void exportCappedAtFive() {
        // An export count of 5 blocks exporting.
        ResultActivity result = result(0, 5, 0);
        App.press(result.findViewById(R.id.layout_download));
        assertProDialog(result);
        assertEquals(0, exported().length);
    }

    @Test
    public void shareSendsTextAndImage() {
        // A share count of 4 lets this share through, and the next one from the menu raises the
        // pro message.
        ResultActivity result = result(0, 0, 4);
        App.press(result.findViewById(R.id.layout_share));
        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Ix cg"));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(image.getPath()).length() > 0);
        // The shared image file exists under areaMI/shared and is non-empty.
        assertTrue(image.getPath().endsWith("areaMI/shared/share_areaMI.png"));

        result.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        assertProDialog(result);
        // The refused share started no activity.
        assertEquals(null, shadowOf(result).getNextStartedActivity());
    }

    @Test
    public void upGoesToTheMainScreen() {
        ResultActivity result = result(0, 0, 0);
        // the support library takes the press and navigates up to the declared parent, which
        // Robolectric's activity client does not carry out
        assertTrue(result.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home)));
        assertEquals(MainActivity.class.getName(),
                result.getSupportParentActivityIntent().getComponent().getClassName());
    }
}
