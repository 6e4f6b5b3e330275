/*
 * Applies the edit panel. On release it checks the typed X and Y, converts them with toUnits and
 * overwrites the selected point in AreaState.points, then redraws and marks the drawing unsaved
 * and unexported. Missing or out-of-range input only produces a toast.
 */
package com.bellemex.apps.momentofinnertia;

import android.view.MotionEvent;
import android.view.View;

import com.bellemex.apps.app02_momentofinnertia.R;

class EditXYTouchListener implements View.OnTouchListener
{
    final DrawFragment owner;

    EditXYTouchListener(DrawFragment drawFragment)
    {
        owner=drawFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch(event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                owner.editXYControl.setBackgroundResource(R.drawable.roundbackground_edit_click);
                break;
            case MotionEvent.ACTION_UP:
                owner.editXYControl.setBackgroundResource(R.drawable.roundbackground_edit);

                // Text that is empty or only '-', '.' or '-.' is rejected here, because
                // Float.parseFloat in isValidNumber and below would throw on it.
                if(!owner.editX.getText().toString().equals("") && !owner.editY.getText().toString().equals("") && !owner.editX.getText().toString().equals("-") && !owner.editY.getText().toString().equals("-") && !owner.editX.getText().toString().equals(".") && !owner.editY.getText().toString().equals(".") && !owner.editX.getText().toString().equals("-.") && !owner.editY.getText().toString().equals("-."))
                {
                    // isValidNumber accepts values from -halfScale to +halfScale. For example,
                    // with halfScale 2, typing 1.5 stores toUnits(1.5) = 0.75, while 3 is refused
                    // with the range message.
                    if(AreaState.points.size() > 0 && owner.isValidNumber(owner.editX.getText().toString()) && owner.isValidNumber(owner.editY.getText().toString()))
                    {  // Validation: Only decimal number between -halfScale to +halfScale
                        // selectedIndex stays 0 until a point is selected, so before any selection
                        // the first point is the one changed.
                        AreaState.points.get(owner.selectedIndex).x = owner.toUnits(Float.parseFloat(owner.editX.getText().toString()));
                        AreaState.points.get(owner.selectedIndex).y = owner.toUnits(Float.parseFloat(owner.editY.getText().toString()));
                        owner.glSurface.requestRender();
                        owner.drawState.saved = false;
                        owner.drawState.exported = false;
                        owner.mainActivity.hideKeyboard();
                        // Once the fields are cleared, a second release without a new selection
                        // gets the 'Select co-ordinate' toast.
                        owner.clearEditFields();
                        owner.resetFlags();
                    }
                    else
                    {
                        String message = "Enter input within -" + owner.halfScale + " to +" + owner.halfScale;
                        owner.showToast(message);
                    }
                }
                else
                {
                    String message = "Select co-ordinate/Enter value";
                    owner.showToast(message);
                }
                break;
        }
        return true;
    }
}
