/*
 * OK handler for the scale dialog. If the typed size passes isValidInput, it is stored as
 * "measuring_unit_value", and loadScale recomputes halfRange and the label. Only then does
 * chooseFile open the picker, so imported coordinates are normalized with the new scale; otherwise
 * a toast is shown and nothing changes.
 */
package com.bellemex.apps.momentofinnertia;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Toast;

class ScaleOkClickListener implements DialogInterface.OnClickListener {

    final ImportFragment fragment;
    final EditText input;

    ScaleOkClickListener(ImportFragment fragment, EditText input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (fragment.isValidInput(input.getText().toString())) {

            SharedPreferences.Editor editor = fragment.preferences.edit();

            editor.putString("measuring_unit_value", input.getText().toString());

            // The value must be committed before loadScale reads it back from the same
            // preferences.
            editor.commit();


            fragment.loadScale();


            fragment.chooseFile();


        } else {
            Toast.makeText(fragment.mainActivity, "Invalid Size", Toast.LENGTH_LONG).show();
        }
    }
}
