/*
 * Handles the edit control: the background shows a pressed state while it is held, and release
 * shows or hides the coordinate edit panel through toggleEditPanel.
 */
package com.bellemex.apps.momentofinnertia;

import android.view.MotionEvent;
import android.view.View;

import com.bellemex.apps.app02_momentofinnertia.R;

class EditTouchListener implements View.OnTouchListener
{
    final DrawFragment owner;

    EditTouchListener(DrawFragment drawFragment)
    {
        owner=drawFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch(event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                owner.editControl.setBackgroundResource(R.drawable.roundbackground_click);
                break;
            case MotionEvent.ACTION_UP:
                owner.editControl.setBackgroundResource(R.drawable.roundbackground);

                // The panel opens only when at least one point exists. With none, a toast shows
                // and the panel and editMode stay as they were.
                if(AreaState.points.size() > 0)
                    owner.toggleEditPanel();
                else    // No points present
                    owner.showToast("No co-ordinates available");
                break;
        }
        return true;
    }
}
