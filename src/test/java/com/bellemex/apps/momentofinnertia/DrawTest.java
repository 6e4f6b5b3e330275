/*
 * Exercises the Draw screen through taps on its surface and presses on its controls, then reads
 * the results back from AreaState, whose point list is static while the loop flags sit on the
 * singleton. Each test starts from a fresh launch. The outer loop is drawn first and Complete
 * closes it; later taps build the inner loop until a second Complete. Undo and Clear walk this
 * state back, a changed stored scale is caught when the screen resumes, the point limit raises the
 * pro message, and edit mode moves one chosen point to typed values.
 */
package com.bellemex.apps.momentofinnertia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bellemex.apps.app02_momentofinnertia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DrawTest {
    /**
     * The controller, not just the activity, is kept so tests can drive pause, stop, restart and
     * resume.
     */
    ActivityController<MainActivity> main;
    DrawFragment draw;
    AreaState state;

    @Before
    public void openDrawScreen() {
        main = App.launch();
        draw = App.drawScreen(main.get());
        state = AreaState.getInstance();
    }

    void press(int id) {
        App.press(draw.getView().findViewById(id));
    }

    /**
     * Taps the corners counter-clockwise from bottom-left, so index 1 is (half, -half) and index 2
     * is (half, half), which the assertions rely on.
     */
    void square(float half) {
        App.tap(draw, -half, -half);
        App.tap(draw, half, -half);
        App.tap(draw, half, half);
        App.tap(draw, -half, half);
    }

    @Test
    public void drawsBothLoopsUndoesAndClears() {
        // The defaults stored on first launch show as a 2.0 inch scale and a 0.1 grid step.
        assertEquals("2.0 inch", ((TextView) draw.getView().findViewById(R.id.txt_value_scale)).getText().toString());
        assertEquals("0.1", ((TextView) draw.getView().findViewById(R.id.txt_value_delta)).getText().toString());
        assertEquals(R.drawable.twenty_points, shadowOf(((android.widget.ImageView) draw.getView()
                .findViewById(R.id.scale_bar)).getDrawable()).getCreatedFromResId());

        square(0.5f);
        assertEquals(4, AreaState.points.size());
        // A zero tolerance checks that the tapped grid value comes back exactly after the pixel
        // round trip.
        assertEquals(0.5f, AreaState.points.get(2).x, 0f);
        assertEquals(-0.5f, AreaState.points.get(1).y, 0f);
        press(R.id.layout_complete);
        assertTrue(state.firstLoopCompleted);
        // loopStartIndex is the point count when the outer loop closed, which is where the inner
        // loop begins.
        assertEquals(4, state.loopStartIndex);

        square(0.2f);
        assertTrue(state.drawInner);
        press(R.id.layout_complete);
        assertTrue(state.secondLoopCompleted);
        // With both loops closed a further tap is refused, so the count stays at 8.
        App.tap(draw, 0.9f, 0.9f);
        assertEquals(8, AreaState.points.size());

        // Undo on a closed loop reopens it and also drops its last point, so 8 becomes 7.
        press(R.id.layout_undo);
        assertEquals(7, AreaState.points.size());
        assertFalse(state.secondLoopCompleted);
        press(R.id.layout_clear);
        assertEquals(0, AreaState.points.size());
        assertFalse(state.firstLoopCompleted);
        assertFalse(state.drawInner);
    }

    @Test
    public void completeNeedsThreePointsInEachLoop() {
        press(R.id.layout_complete);
        assertEquals("No co-ordinates available", ShadowToast.getTextOfLatestToast());
        App.tap(draw, 0.1f, 0.1f);
        App.tap(draw, 0.3f, 0.1f);
        press(R.id.layout_complete);
        assertEquals("Minimum 3 co-ordinates required", ShadowToast.getTextOfLatestToast());
        assertFalse(state.firstLoopCompleted);
        App.tap(draw, 0.3f, 0.3f);
        press(R.id.layout_complete);
        App.tap(draw, 0.2f, 0.2f);
        App.tap(draw, 0.25f, 0.2f);
        // The expected toast has the same text as the earlier one, so the reset keeps a stale
        // toast from passing the check.
        ShadowToast.reset();
        press(R.id.layout_complete);
        assertEquals("Minimum 3 co-ordinates required", ShadowToast.getTextOfLatestToast());
        assertFalse(state.secondLoopCompleted);
        press(R.id.layout_undo);
        press(R.id.layout_undo);
        assertFalse(state.drawInner);
        // Undoing the closed outer loop reopens it and removes its third point, leaving 2.
        press(R.id.layout_undo);
        assertFalse(state.firstLoopCompleted);
        assertEquals(2, AreaState.points.size());
    }

    @Test
    public void changedScaleAsksToClearOrScale() {
        square(0.5f);
        // Unit "1" is shown as mm, as the label checked below confirms.
        PreferenceManager.getDefaultSharedPreferences(main.get()).edit()
                .putString("measuring_unit_value", "4").putString("measuring_unit", "1").commit();
        // Cycling the lifecycle makes the screen read the changed preference on resume; with
        // points drawn, it asks whether to clear or rescale them.
        main.pause().stop().restart().start().resume();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Scale size changed", shadowOf(dialog).getTitle().toString());
        assertEquals("4.0 mm", ((TextView) draw.getView().findViewById(R.id.txt_value_scale)).getText().toString());
        // The positive button keeps the four points.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle(0);
        assertEquals(4, AreaState.points.size());

        main.pause().stop().restart().start().resume();
        // A resume with no change in scale raises no new dialog, so the latest one is still the
        // first.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog() != dialog);
        PreferenceManager.getDefaultSharedPreferences(main.get()).edit()
                .putString("measuring_unit_value", "2").commit();
        main.pause().stop().restart().start().resume();
        // The negative button clears the drawing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.idle(0);
        assertEquals(0, AreaState.points.size());
    }

    @Test
    public void pointLimitShowsProMessage() {
        int limit = main.get().getResources().getInteger(R.integer.point_limit);
        // This makes one tap more than the limit; the last tap is refused and raises the pro
        // message instead.
        for (int i = 0; i <= limit; i++) {
            App.tap(draw, -0.9f + i * 0.05f, -0.5f);
        }
        assertEquals(limit, AreaState.points.size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(AreaState.proMessage, shadowOf(dialog).getMessage().toString());
        // The positive button is OkClickListener, which starts a view intent for the pro listing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle(0);
        Intent listing = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, listing.getAction());
        assertTrue(listing.getData().toString().contains("pro"));
    }

    @Test
    public void editMovesTheTouchedPoint() {
        square(0.5f);
        press(R.id.layout_edit);
        assertEquals(View.VISIBLE, draw.getView().findViewById(R.id.layout_editXY).getVisibility());
        View surface = draw.glSurface;
        // This inverts App.tap's mapping: x = 2 * px / width - 1 = 0.5 and y = 1 - 2 * py / height
        // = 0.5, the grid position of point 2.
        float px = 1.5f * surface.getWidth() / 2, py = 0.5f * surface.getHeight() / 2;
        App.touch(surface, MotionEvent.ACTION_DOWN, px, py);
        App.touch(surface, MotionEvent.ACTION_MOVE, px, py);
        App.touch(surface, MotionEvent.ACTION_UP, px, py);
        assertEquals("0.5", draw.editX.getText().toString());
        assertEquals("0.5", draw.editY.getText().toString());
        assertEquals(2, draw.selectedIndex);

        // An empty field is rejected before any range check.
        draw.editX.setText("");
        press(R.id.img_edit_XY);
        assertEquals("Select co-ordinate/Enter value", ShadowToast.getTextOfLatestToast());
        draw.editX.setText("1.5");
        draw.editY.setText("0.5");
        press(R.id.img_edit_XY);
        assertEquals("Enter input within -1.0 to +1.0", ShadowToast.getTextOfLatestToast());
        // Valid input replaces point 2 and empties the fields.
        draw.editX.setText("0.8");
        draw.editY.setText("-0.25");
        press(R.id.img_edit_XY);
        assertEquals(0.8f, AreaState.points.get(2).x, 1e-6f);
        assertEquals(-0.25f, AreaState.points.get(2).y, 1e-6f);
        assertEquals("", draw.editX.getText().toString());
    }
}
