/*
 * Handles the undo control: on release it removes the newest point through
 * DrawFragment.undoLastPoint, and falls back to a full reset when the list empties or is already
 * empty.
 */
package com.bellemex.apps.momentofinnertia;

import android.view.MotionEvent;
import android.view.View;

import com.bellemex.apps.app02_momentofinnertia.R;

class UndoTouchListener implements View.OnTouchListener
{
    final DrawFragment owner;

    UndoTouchListener(DrawFragment drawFragment)
    {
        owner=drawFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch(event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                owner.undoControl.setBackgroundResource(R.drawable.roundbackground_click);
                break;
            case MotionEvent.ACTION_UP:
                owner.undoControl.setBackgroundResource(R.drawable.roundbackground);
                // Removing the only point leaves an empty list, and resetDrawing then clears every
                // loop flag and hides the edit panel.
                if (AreaState.points.size() == 1) // Only one point left
                {
                    owner.undoLastPoint();
                    owner.resetDrawing();
                }
                else if (AreaState.points.size() > 0) // Two or more points
                {
                    owner.undoLastPoint();
                }
                else    // No points present
                {
                    // undoLastPoint needs a non-empty list, so an empty one only gets a toast and
                    // a reset.
                    owner.showToast("No co-ordinates available");
                    owner.resetDrawing();
                }
                break;
        }
        return true;
    }
}
