/*
 * Exercises the Import screen, which asks for a scale size and fetches a text document of x,y
 * lines through a content chooser. It lists each line with its verdict and, when every line
 * passes, replaces the drawing with those points. The document is served from a temp file
 * registered on the shadow content resolver for a fixed content Uri.
 */
package com.bellemex.apps.momentofinnertia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bellemex.apps.app02_momentofinnertia.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImportTest {
    MainActivity main;
    ImportFragment screen;

    @Before
    public void openImportScreen() {
        main = App.launch().get();
        // a square with a square hole is drawn before the import
        App.loop(App.drawScreen(main), -0.6f, -0.6f, 0.6f, -0.6f, 0.6f, 0.6f, -0.6f, 0.6f);
        // The inner square runs from (0,0) to (0.4,0.4); the import replaces both loops, as the
        // three-point count below shows.
        App.loop(App.drawScreen(main), 0f, 0f, 0f, 0.4f, 0.4f, 0.4f, 0.4f, 0f);
        // Row 2 of the drawer is the Import screen.
        main.onNavigationDrawerItemSelected(2);
        App.settle(main);
        screen = (ImportFragment) main.getFragmentManager().findFragmentById(R.id.container);
    }

    /** Gives the scale size, then hands the chooser's result back with a document of these lines, served as a provider serves a file. */
    void importLines(String size, String lines) throws Exception {
        // The import button first opens a dialog whose view is the size field.
        App.press(screen.importButton);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(size);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle(0);
        // The screen starts a chooser that wraps the GET_CONTENT request for plain text.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent getContent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, getContent.getAction());
        assertEquals("text/plain", getContent.getType());
        Uri document = Uri.parse("content://documents/points.txt");
        File file = File.createTempFile("points", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), lines.getBytes());
        // This stream is what the screen reads when it opens the document Uri.
        shadowOf(main.getContentResolver()).registerInputStream(document,
                new ParcelFileDescriptor.AutoCloseInputStream(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)));
        // Delivers the chooser's result as if the user had picked the document.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(document));
        // Runs the reading and listing on the main looper.
        App.idle(0);
    }

    String listed() {
        return ((TextView) screen.getView().findViewById(R.id.y_cordinate_imported)).getText().toString();
    }

    @Test
    public void importsValidPointsAndDrawsThem() throws Exception {
        // A size of 4 gives a range of ±2, so points are stored divided by 2: (1.5, -1) becomes
        // (0.75, -0.5) and (1.5, 2) becomes (0.75, 1).
        importLines("4", "-1,-1\n1.5,-1\n1.5,2\n");
        assertEquals("4", PreferenceManager.getDefaultSharedPreferences(main).getString("measuring_unit_value", ""));
        assertEquals(" -2.0 to +2.0", ((TextView) screen.getView().findViewById(R.id.txt_value_scale)).getText());
        assertTrue(((TextView) screen.getView().findViewById(R.id.x_cordinate_imported)).getText().toString().contains("X : 1.5"));
        App.press(screen.drawButton);
        App.settle(main);
        DrawFragment draw = App.drawScreen(main);
        assertEquals(3, AreaState.points.size());
        assertEquals(0.75f, AreaState.points.get(1).x, 0f);
        assertEquals(1f, AreaState.points.get(2).y, 0f);
        assertEquals("4.0 inch", ((TextView) draw.getView().findViewById(R.id.txt_value_scale)).getText().toString());
        // Area is in the imported units: the triangle has base 2.5 and height 3, so 2.5 * 3 / 2 =
        // 3.75.
        assertEquals(3.75f, ResultTest.value(App.calculate(main), "Area"), 1e-6f);
        // a triangle hole cut into the imported outline
        App.loop(draw, 0.25f, -0.25f, 0.5f, -0.25f, 0.5f, 0.25f);
        // The hole is 0.25 * 0.5 / 2 = 0.0625 in grid units, which times 2 * 2 is 0.25 in inches,
        // leaving 3.5.
        assertEquals(3.5f, ResultTest.value(App.calculate(main), "Area"), 1e-6f);
    }

    @Test
    public void marksBadLinesAndBlocksDrawing() throws Exception {
        App.press(screen.importButton);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("0");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle(0);
        assertEquals("Invalid Size", ShadowToast.getTextOfLatestToast());

        // With size 2 the range is ±1, so X = 3 is out of range and a missing X is bad input; both
        // lines show Y : 1, so each is found by its verdict text.
        importLines("2", "0.5,0.5\n3,1\n,1\n");
        assertTrue(listed(), listed().contains("Y : 1   -Invalid range"));
        assertTrue(listed(), listed().contains("Y : 1   -Invalid input"));
        assertFalse(screen.inputValid);
        // A failing line blocks drawing, and the screen stays on Import.
        App.press(screen.drawButton);
        assertEquals("Invalid input", ShadowToast.getTextOfLatestToast());
        App.settle(main);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof ImportFragment);

        // A line with one field, or a non-numeric header line, rejects the whole document.
        importLines("2", "0.5,0.5\n7\n");
        assertEquals("Not Valid Data", ShadowToast.getTextOfLatestToast());
        // Both cases give the same toast text, so the reset stops the first toast from satisfying
        // the second check.
        ShadowToast.reset();
        importLines("2", "x,y\n0.5,0.5\n");
        assertEquals("Not Valid Data", ShadowToast.getTextOfLatestToast());
    }
}
