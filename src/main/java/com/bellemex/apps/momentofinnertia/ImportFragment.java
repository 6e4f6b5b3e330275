/*
 * Imports a shape from a plain-text file of "x,y" lines. The import button asks for a scale size,
 * and ScaleOkClickListener stores it in preferences and calls loadScale and then chooseFile; the
 * picked file arrives in onActivityResult. There each line is checked and listed in two text
 * views. A line that is valid and in range is divided by half the scale size and added to the
 * shared AreaState singleton, which PlotSurfaceView also edits. The inputValid and hasImportedData
 * flags decide whether the draw button may open the drawing screen.
 */
package com.bellemex.apps.momentofinnertia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bellemex.apps.app02_momentofinnertia.R;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.IOException;
import java.util.regex.Pattern;

public class ImportFragment extends Fragment {

    /**
     * Set in onCreateView; holds the "measuring_unit_value" scale written by ScaleOkClickListener
     * and read by loadScale.
     */
    SharedPreferences preferences;
    TextView scaleValueView, xCoordinatesView, yCoordinatesView;
    Button importButton, drawButton;
    /**
     * The AreaState singleton, taken in onCreateView; imported points go into its shared point
     * list.
     */
    AreaState graph;
    /**
     * Starts true and is set true again by reset(); one rejected line clears it, and it stays
     * false for the rest of that import.
     */
    boolean inputValid = true;
    /**
     * Set by the first line read from a file; nothing in this class clears it, so it stays true
     * for later imports.
     */
    boolean hasImportedData = false;
     /**
      * Set in onAttach; used as the context for the scale dialog and by ScaleOkClickListener for
      * its toast.
      */
     MainActivity mainActivity;
    /**
     * The fragment argument representing the section number for a fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static ImportFragment newInstance(int sectionNumber) {
        ImportFragment fragment = new ImportFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    final int sectionType = 1;
    /**
     * Half of graph.scaleSize, set by loadScale; normalize divides by it, so loadScale must have
     * run first (onResume does this, as does the dialog's OK handler).
     */
    private float halfRange;

    /**
     * Clears the shared point list, its loop flags and the validity flag so a new import starts
     * from nothing; without it points or a hole from an earlier file or drawing would stay.
     */
    private void reset() {
        inputValid = true;
        graph.reset();
    }

    final void showScaleDialog() {

        final EditText input = new EditText(mainActivity);
        // TYPE_CLASS_NUMBER without the decimal flag offers a digit keyboard, although
        // isValidInput would also accept a decimal such as "2.5".
        input.setInputType(InputType.TYPE_CLASS_NUMBER);

        AlertDialog.Builder dialog = new AlertDialog.Builder(mainActivity);


        dialog.setTitle("Scale size");
        dialog.setView(input);
        dialog.setPositiveButton("OK", new ScaleOkClickListener(this, input));
        dialog.setNegativeButton("Cancel", new ScaleCancelClickListener(this));

        dialog.show();

    }

    final void chooseFile() {
        // Clearing happens before the picker opens, so the old points are gone even if the user
        // backs out; request code 1 is matched in onActivityResult.
        reset();
        Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getContentIntent.setType("text/plain");

        Intent intent = Intent.createChooser(getContentIntent, "Choose a file");
        startActivityForResult(intent, 1);
    }

    final void loadScale() {
        // The default "2" is used when the key is missing or empty; for example, a stored "8"
        // gives scaleSize 8, halfRange 4 and the label " -4.0 to +4.0".
        String selectedScale = preferences.getString("measuring_unit_value", "2");
        if (selectedScale.equals("")) {
            selectedScale = "2";
        }

        graph.scaleSize = Float.parseFloat(selectedScale);
        halfRange = graph.scaleSize / 2.0f;

        scaleValueView.setText(" -" + halfRange + " to +" + halfRange);
    }

    public float normalize(float coordinate) {
        // Maps a file coordinate into view units; with halfRange 4, an input of 2 becomes 0.5.
        return coordinate / halfRange;
    }

    public boolean isValidInput(String value) {
        // Accepts whole numbers such as "12", decimals such as "2.5" or ".5", and a trailing point
        // such as "3.".
        Pattern validNumber = Pattern.compile("^(([0-9]{1,})?\\.[0-9]{1,})?$");
        Pattern validIntegerNumber = Pattern.compile("^([0-9]{1,})$");
        Pattern partiallyValidInputNumber = Pattern.compile("^(([0-9]{1,})?\\.)?$");
        // invalidNumber matches zeros with a point, such as "0.00", which are then rejected; the
        // empty string matches it too, so it also fails.
        Pattern invalidNumber = Pattern.compile("^(([0-0]{1,})?\\.[0-0]{1,})?$");
        if ((validNumber.matcher(value).matches()
                || validIntegerNumber.matcher(value).matches()
                || partiallyValidInputNumber.matcher(value).matches())
                && !invalidNumber.matcher(value).matches()) {
            // These four cases pass the patterns above but would give a zero or unparsable scale,
            // so they are rejected here.
            if (value.equals("0") || value.equals("0.0") || value.equals(".") || value.equals("0.")) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    public boolean isInRange(String number) {
        // The coordinate is normalized and its float string is tested; with halfRange 1, "0.5"
        // gives "0.5" (pointWithinRange), "1" gives "1.0" (zeroPointZeroInRange) and "1.5" matches
        // none, so it returns false.
        Pattern pointWithinRange = Pattern.compile("^-?(([0-0]{1,1})?\\.[0-9]{1,10})?$");
        Pattern zeroInRange = Pattern.compile("^-?([0-1]{1,1})?$");
        Pattern zeroPointZeroInRange = Pattern.compile("^-?(([0-1]{1,1})?\\.[0-0]{1,1})?$");
        // Float.parseFloat throws NumberFormatException on text that is not a number;
        // onActivityResult catches this and stops the import.
        String normalizedNumber = "" + normalize(Float.parseFloat(number));
        if (pointWithinRange.matcher(normalizedNumber).matches()
                || zeroInRange.matcher(normalizedNumber).matches()
                || zeroPointZeroInRange.matcher(normalizedNumber).matches()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both lists are built line by line and written to the views after the loop, so lines read
        // before an exception are still shown; when the picker is cancelled the views are cleared.
        String xCoordinateList = "";
        String yCoordinateList = "";
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // The chosen Uri (content:// or file://) is opened through the content resolver.
                    BufferedReader br;
                    String line = "";
                    try {
                        br = new BufferedReader(new InputStreamReader(
                                getActivity().getContentResolver().openInputStream(data.getData())));
                        while ((line = br.readLine()) != null) {
                            // This is set before the line is checked, so a file of only bad lines
                            // still counts as imported data.
                            hasImportedData = true;

                            // Each line must hold "x,y". A line with no comma leaves coordinate[1]
                            // out of bounds, and a value that is no number fails to parse; the
                            // catch below stops the import at that line.
                            String[] coordinate = line.split(",");

                            // These fragments would pass the comma split but cannot be parsed; for
                            // example, ",3" splits into "" and "3" and is marked invalid, while
                            // "3," splits into a single element and is caught below.
                            if (coordinate[0].equals("")
                                    || coordinate[1].equals("")
                                    || coordinate[0].equals("-")
                                    || coordinate[1].equals("-")
                                    || coordinate[0].equals(".")
                                    || coordinate[1].equals(".")
                                    || coordinate[0].equals("-.")
                                    || coordinate[1].equals("-.")) {
                                // After this, the check below keeps every later line out of graph,
                                // although the lines are still listed.
                                inputValid = false;
                                xCoordinateList += "X : " + coordinate[0] + "  \n";
                                yCoordinateList += "   Y : " + coordinate[1] + "   -Invalid input\n";

                            } else {
                                if (!isInRange(coordinate[0]) || !isInRange(coordinate[1])) {
                                    inputValid = false;

                                    xCoordinateList += "X : " + coordinate[0] + "  \n";
                                    yCoordinateList += "   Y : " + coordinate[1] + "   -Invalid range\n";

                                    // A toast is shown for each out-of-range line, so a file with
                                    // many such lines queues several.
                                    Toast.makeText(getActivity(), "Input within range/change settings", Toast.LENGTH_SHORT).show();
                                } else {
                                    xCoordinateList += "X : " + coordinate[0] + "  \n";
                                    yCoordinateList += "   Y : " + coordinate[1] + "  \n";
                                }
                            }
                            // A point is stored only while no earlier line has failed.
                            if (inputValid && isInRange(coordinate[0]) && isInRange(coordinate[1])) {
                                AreaState point = new AreaState();
                                point.x = normalize(Float.parseFloat(coordinate[0]));
                                point.y = normalize(Float.parseFloat(coordinate[1]));

                                graph.points.add(point);
                                // After each stored point the shape counts as a finished first
                                // loop, and loopStartIndex ends at the point count;
                                // PlotSurfaceView then treats the next touch as the start of an
                                // inner loop.
                                graph.firstLoopCompleted = true;
                                graph.loopStartIndex = graph.points.size();
                            }
                        }
                        br.close();

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "File could not be read", Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                        inputValid = false;
                        Toast.makeText(getActivity(), "File could not be read", Toast.LENGTH_LONG).show();
                    } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Not Valid Data", Toast.LENGTH_LONG).show();
                    }
                }
                xCoordinatesView.setText(xCoordinateList);
                yCoordinatesView.setText(yCoordinateList);
                break;
            default:
                break;
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((MainActivity) activity).setTitleForSection(getArguments().getInt(ARG_SECTION_NUMBER));
         mainActivity=(MainActivity) activity;
    }

    /**
     * Android recreates fragments through this public no-argument constructor, so it must stay.
     */
    public ImportFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_import, container, false);

        graph = AreaState.getInstance();

        scaleValueView = (TextView) rootView.findViewById(R.id.txt_value_scale);
        xCoordinatesView = (TextView) rootView.findViewById(R.id.x_cordinate_imported);
        yCoordinatesView = (TextView) rootView.findViewById(R.id.y_cordinate_imported);

        importButton = (Button) rootView.findViewById(R.id.btn_import);
        drawButton = (Button) rootView.findViewById(R.id.btn_draw);

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // These views are used by loadScale and onActivityResult, which therefore need
        // onCreateView to have run first.
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here picks up a scale size that was changed in the settings while this screen
        // was away.
        loadScale();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Listeners are attached in onStart, after onCreateView has found the buttons.
        importButton.setOnTouchListener(new ImportButtonTouchListener(this));

        drawButton.setOnTouchListener(new DrawButtonTouchListener(this));
    }
}
