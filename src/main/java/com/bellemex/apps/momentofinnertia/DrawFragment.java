/*
 * Hosts the polygon drawing screen: an OpenGL ES 2.0 surface where points are placed, plus clear,
 * undo, edit, complete and calculate controls whose touch listeners call back into the helpers
 * here. Points live in the static AreaState.points list and loop progress lives in the AreaState
 * instance, so the listeners, the surface and this fragment share one state. The lifecycle sets
 * the order: onAttach keeps the activity, onCreateView finds the views, reads preferences and
 * creates the surface, onStart fetches drawState and wires the listeners, and onResume reloads the
 * scale. Values typed into the edit panel are divided by halfScale before they are stored.
 */
package com.bellemex.apps.momentofinnertia;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellemex.apps.app02_momentofinnertia.R;

import java.util.regex.Pattern;

/**
 * A fragment containing draw polygon widget area.
 */
public class DrawFragment extends Fragment
{
    /**
     * Arguments key written by newInstance and read in onAttach to set the activity title.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Stays null when the device lacks OpenGL ES 2.0, because onCreateView returns before creating
     * it; onPause and onResume check for that.
     */
    GLSurfaceView glSurface;

    Button calcButton;

    /**
     * The listener classes read these views directly to swap their pressed and normal backgrounds.
     */
    ImageView clearControl, undoControl, editControl, editXYControl, completeControl;

    private RelativeLayout clearLayout, undoLayout, editLayout, completeLayout, editXYLayout;

    /**
     * Shared AreaState instance assigned in onStart; the listeners that read owner.drawState
     * depend on onStart having run.
     */
    AreaState drawState;

    /**
     * Set in onAttach; used for the system service lookup and by EditXYTouchListener to hide the
     * keyboard.
     */
    MainActivity mainActivity;

    private ImageView scaleBar;

    EditText editX, editY;

    /**
     * Half of scaleSize, set by loadScale. A 2-inch scale gives 1.0, and this is the factor
     * toPixels and toUnits use.
     */
    float halfScale;

    SharedPreferences preferences;

    /**
     * Index into AreaState.points of the point shown in the edit fields, set by
     * CoordinateSelectedHandler; it stays 0 until a point is selected.
     */
    int selectedIndex;

    private TextView deltaText, scaleText;

    // Helper method to get new instance of fragment
    public static DrawFragment newInstance(int sectionNumber)
    {
        DrawFragment fragment = new DrawFragment();
        Bundle args = new Bundle();
        // Kept in the arguments bundle, which the framework restores when it recreates the
        // fragment, so onAttach can still read it.
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * input is the x_y_scale preference. '1' shows a delta of a tenth of the half scale and '2'
     * shows a fifth, so a scaleSize of 2 gives 0.1 or 0.2. Any other value leaves the text and the
     * scale image as they were.
     */
    private void applyScaleSetting(String input)
    {
        if(input.equals("1"))
        {
            float graphScale = 0.1f;
            float halfSize = drawState.scaleSize / 2;
            float delta = halfSize * graphScale;
            deltaText.setText("" + delta);
            scaleBar.setImageResource(R.drawable.twenty_points);
        }
        else if(input.equals("2"))
        {
            float graphScale = 0.2f;
            float halfSize = drawState.scaleSize / 2;
            float delta = halfSize * graphScale;
            deltaText.setText("" + delta);
            scaleBar.setImageResource(R.drawable.ten_points);
        }
    }

    private void resetEditFlag()
    {
        drawState.editMode = false;
    }

    /**
     * Warns when the stored scale size differs from the one the current points were drawn with,
     * then loads the new scale in either case.
     */
    private void checkScaleChange()
    {
        if(AreaState.points.size() > 0) // Co-ordinates present in array
        {
            // Both sides pass through float-to-text conversion, so a preference of '2' and a
            // scaleSize of 2.0 both compare as '2.0'.
            String pref_size_value = "" + Float.parseFloat(preferences.getString("measuring_unit_value", "2"));
            String size_value = "" + drawState.scaleSize;
            System.out.println("pref_size_value " + pref_size_value + "\n size_value " + size_value);

            if(!size_value.equals(pref_size_value))
           {   // Scaling Changed
                // show() returns at once, so loadScale below updates the scale before the user
                // answers. Clear then empties the drawing, while Scale keeps the points unchanged.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                alertDialog.setTitle("Scale size changed");
                alertDialog.setMessage("Scale or clear geometry");
                alertDialog.setNegativeButton("Clear", new ClearClickListener(this));
                alertDialog.setPositiveButton("Scale", new ScaleClickListener(this));
               alertDialog.create().show();
           }

            loadScale();
        }
        else
        {   // No points present
            loadScale();
        }
    }

    private boolean isGlEs2Supported()
    {
        final ActivityManager activityManager = (ActivityManager) mainActivity.getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo configInfo = activityManager.getDeviceConfigurationInfo();

        // reqGlEsVersion holds the major version in its upper 16 bits, so 0x20000 is ES 2.0 and
        // any later version also passes.
        return configInfo.reqGlEsVersion >= 0x20000;
    }

    private void loadScale()
    {
        String type = preferences.getString("measuring_unit", ""); // 1- mm, 2-inch
        String size = preferences.getString("measuring_unit_value", "2"); // Def 2 Inch

        // An empty stored size falls back to the same 2 as a missing one; a non-numeric value
        // makes parseFloat throw below.
        if(size.equals(""))
            size="2";

        drawState.scaleSize = Float.parseFloat(size);
        // Range Size
        halfScale = drawState.scaleSize / 2;

        // Unit types other than '1' and '2', including the empty default, leave unit and the scale
        // label unchanged.
        if(type.equals("1"))
        {    // mm
            drawState.unit = " mm";
            scaleText.setText("" + drawState.scaleSize + " mm");
        }
        else if(type.equals("2"))
        {    // inch
            drawState.unit = " inch";
            scaleText.setText("" + drawState.scaleSize + " inch");
        }
    }

    // Helper methods:Convert Units to Pixels
    public float toPixels(float units)
    {
        // Example with halfScale 2: a stored 0.5 becomes 1.0.
        return halfScale * units;
    }

    // Helper methods:Convert Pixels to Units
    public float toUnits(float pixels)
    {
        // Inverse of toPixels: with halfScale 2, an input of 1.0 becomes 0.5.
        return pixels / halfScale;
    }

    public void resetDrawing()
    {  // Resets draw points and all flags to default(unloaded) state.
        // Removing all of the list's own elements empties it. loopStartIndex is not reset here;
        // CompleteTouchListener sets it again on the next outer completion.
        AreaState.points.removeAll(AreaState.points);

        drawState.firstLoopCompleted = false;
        drawState.secondLoopCompleted = false;
        drawState.drawInner = false;
        hideEditPanel();
        drawState.pointLimitReached = false;
        resetFlags();
        glSurface.requestRender();
    }

    public void showMessageDialog(String message)
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        // OK goes to OkClickListener, and the CANCEL listener changes no state.
        alertDialog.setPositiveButton("OK", new OkClickListener(this));
        alertDialog.setMessage(message);
        alertDialog.setNegativeButton("CANCEL", new CancelClickListener(this));
        alertDialog.create().show();
    }

    public void resetFlags()
    { // If any changes in points, set saved and exported flags false
        drawState.saved = false;
        drawState.exported = false;
    }

    public boolean isValidNumber(String input)
    { // Validation: Only decimal number between -halfScale to +halfScale coordinates is valid.
        // These are matched against the text of the normalized float. The first pattern takes
        // magnitudes below one, such as 0.75, -0.5 or 0.0, and the last takes 1.0 and -1.0, so 1.5
        // or 1.25 match none.
        Pattern pointWithinRange = Pattern.compile("^-?(([0-0]{1,1})?\\.[0-9]{1,10})?$");
        Pattern zeroInRange = Pattern.compile("^-?([0-1]{1,1})?$");
        Pattern zeroPointZeroInRange = Pattern.compile("^-?(([0-1]{1,1})?\\.[0-0]{1,1})?$");

        // The input must already parse as a float; EditXYTouchListener filters out empty and
        // sign-only text first. Example with halfScale 2: '1.5' becomes '0.75' and passes, while
        // '3' becomes '1.5' and fails.
        String normalizedNumber = "" + toUnits(Float.parseFloat(input));

        if (pointWithinRange.matcher(normalizedNumber).matches() || zeroInRange.matcher(normalizedNumber).matches() || zeroPointZeroInRange.matcher(normalizedNumber).matches())
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public void hideEditPanel()
    {
        drawState.editMode = false;
        editXYLayout.setVisibility(View.INVISIBLE);
        clearEditFields();

        editControl.setBackgroundResource(R.drawable.roundbackground);
    }

    public void showToast(String message)
    {
        Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
        toast.show(); // Display toast
    }

    public void clearEditFields()
    {
        editX.clearFocus();
        editY.clearFocus();
        editX.setText("");
        editY.setText("");
    }

    public void undoLastPoint()
    {  // Remove the last point from the buffer
        // Precondition: the list must not be empty, since remove(-1) would throw;
        // UndoTouchListener checks this.
        AreaState.points.remove(AreaState.points.size()-1);

        if(drawState.drawInner)
        {
            // Example: a completed outer loop of four points with loopStartIndex 4, plus one inner
            // point. Undoing that point leaves four, so inner drawing switches off, and the check
            // below then reopens the outer loop as well.
            if(drawState.loopStartIndex == AreaState.points.size())
            {       // All inner points removed: reset inner drawing flags
                drawState.drawInner=false;
                drawState.secondLoopCompleted =false;
            }
        }

        // Removing a point reopens the loop it came from: the outer loop when inner drawing is
        // off, or a completed inner loop when it is on.
        if(drawState.firstLoopCompleted==true && drawState.drawInner==false)
            drawState.firstLoopCompleted=false;
        else if(drawState.secondLoopCompleted==true && drawState.drawInner==true)
            drawState.secondLoopCompleted=false;

        glSurface.requestRender();
        // Clear any editText values
        editX.setText("");
        editY.setText("");
    }

    /**
     * The editMode flag is the edit panel's visible state, and the edit button's
     * highlight follows it.
     */
    public void toggleEditPanel()
    {
        if(drawState.editMode)
        {
            editXYLayout.setVisibility(View.INVISIBLE);    //  Hide the edit panel
            drawState.editMode = false;
            editControl.setBackgroundResource(R.drawable.roundbackground);
            glSurface.requestRender();
        }
        else if(!drawState.editMode)
        {
            editXYLayout.setVisibility(View.VISIBLE);   // Show the edit panel
            drawState.editMode= true;
            editControl.setBackgroundResource(R.drawable.roundbackground_click);
        }
    }

    public void beginCut()
    {
        // The cut hint shows only on the first completion, and only while the drawInnerKey
        // preference is still true; onStop clears that preference.
        if(preferences.getBoolean(AreaState.drawInnerKey, true))
            if( !drawState.firstLoopCompleted)
            {
                String message = "Tap to CUT non-intersecting Inner Geometry, if required else click areaMI";
                showToast(message);
            }

        // This is tested before firstLoopCompleted is set below, so the first call completes the
        // outer loop and a later call completes the inner one.
        if(drawState.firstLoopCompleted)
        {  // Second loop completed
            drawState.secondLoopCompleted = true;
        }

        drawState.firstLoopCompleted = true; // First loop completed
        glSurface.requestRender();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity)
    {
        // The host must be a MainActivity, and the fragment must be built by newInstance so that
        // getArguments() is not null.
        super.onAttach(activity);
        ((MainActivity) activity).setTitleForSection(getArguments().getInt(ARG_SECTION_NUMBER));
        mainActivity = ((MainActivity) activity);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Inflate the menu;this adds items to the action bar if it is present.
        getActivity().getMenuInflater().inflate(R.menu.fragment_draw, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_draw, container, false);
        setHasOptionsMenu(true);

        clearLayout = (RelativeLayout) rootView.findViewById(R.id.layout_clear);
        undoLayout = (RelativeLayout) rootView.findViewById(R.id.layout_undo);
        editLayout = (RelativeLayout) rootView.findViewById(R.id.layout_edit);
        completeLayout = (RelativeLayout) rootView.findViewById(R.id.layout_complete);
        clearControl = (ImageView) rootView.findViewById(R.id.clear_control);
        undoControl = (ImageView) rootView.findViewById(R.id.undo_control);
        editControl = (ImageView) rootView.findViewById(R.id.edit_control);
        completeControl = (ImageView) rootView.findViewById(R.id.complete_control);
        scaleBar = (ImageView) rootView.findViewById(R.id.scale_bar);
        deltaText = (TextView) rootView.findViewById(R.id.txt_value_delta);
        scaleText = (TextView) rootView.findViewById(R.id.txt_value_scale);

        // Edit Panel Init
        editXYLayout = (RelativeLayout) rootView.findViewById(R.id.layout_editXY);
        editX = (EditText) rootView.findViewById(R.id.editX);
        editY = (EditText) rootView.findViewById(R.id.editY);
        editXYControl = (ImageView) rootView.findViewById(R.id.img_edit_XY);
        calcButton = (Button) rootView.findViewById(R.id.btn_cal_MI);

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Check if the system supports OpenGL ES 2.0.
        if (isGlEs2Supported())
        {
            // Create a new OpenGL ES 2.0 capable GLSurfaceView.
            glSurface = new PlotSurfaceView(getActivity(), new MainActivity(), new CoordinateSelectedHandler(this));
        }
        else
        {
            // Error message
            String message = "Phone specifications are low.\nDoes not support area MI";
            // Without ES 2.0 the view is returned with no surface attached, and glSurface stays
            // null.
            showMessageDialog(message);
            return rootView;
        }
        RelativeLayout glLayout = (RelativeLayout) rootView.findViewById(R.id.layout_glSurface);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Must come after the GL check, which returns above while glSurface is null.
        glLayout.addView(glSurface, lp);
        glSurface.setOnTouchListener(new GlSurfaceTouchListener(this));

        return rootView;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The GLSurfaceView has to be paused and resumed together with the fragment so its render
        // thread follows the lifecycle. There is none without ES 2.0.
        if (glSurface != null)
            glSurface.onPause();
        // Closing the panel here means the fragment always resumes with the panel hidden and
        // editMode false.
        hideEditPanel();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (glSurface != null)
            glSurface.onResume();

        // Loads the scale before applyScaleSetting, because the delta text is computed from
        // scaleSize.
        checkScaleChange();

        // An unset preference gives '', which applyScaleSetting ignores.
        String pref_x_y = preferences.getString("x_y_scale", "");
        applyScaleSetting(pref_x_y);
        if (glSurface != null)
            glSurface.requestRender();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Listeners read owner.drawState, so it is set before they are installed below.
        drawState = AreaState.getInstance();
        resetEditFlag();

        if(preferences.getBoolean(AreaState.drawNonIntersectingKey, true))
        {
            String message = "Tap to DRAW non-intersecting Outer Geometry";
            showToast(message);
        }

        clearLayout.setOnTouchListener(new ClearTouchListener(this));
        undoLayout.setOnTouchListener(new UndoTouchListener(this));
        editLayout.setOnTouchListener(new EditTouchListener(this));
        completeLayout.setOnTouchListener(new CompleteTouchListener(this));
        calcButton.setOnTouchListener(new CalculateTouchListener(this));
        editXYControl.setOnTouchListener(new EditXYTouchListener(this));
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // Both hint preferences are set to false, so the draw and cut hints appear only until the
        // fragment first stops; commit writes synchronously.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(AreaState.drawNonIntersectingKey, false);
        editor.putBoolean(AreaState.drawInnerKey, false);
        editor.commit();
    }
}
