/*
 * Handles the calculate button: on release it decides whether the drawn geometry is finished
 * enough to open ResultActivity, first closing a loop when the last tap repeats that loop's start
 * point. It reads and updates the shared AreaState points and loop flags, and calls back into the
 * owning DrawFragment for all UI work.
 */
package com.bellemex.apps.momentofinnertia;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.bellemex.apps.app02_momentofinnertia.R;

class CalculateTouchListener implements View.OnTouchListener
{
    final DrawFragment owner;

    CalculateTouchListener(DrawFragment drawFragment)
    {
        owner=drawFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // ACTION_DOWN and ACTION_UP swap the button between its pressed and normal colours; every
        // event is consumed by the return below.
        switch(event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                owner.calcButton.setBackgroundResource(R.color.color_teal900);
                break;
            case MotionEvent.ACTION_UP:
                owner.calcButton.setBackgroundResource(R.color.color_teal500);

                // The outer loop is closed by tapping its first point again. With points A,B,C,A
                // the duplicate A is dropped, leaving A,B,C, and beginCut marks the first loop
                // complete before the results open.
                if(!owner.drawState.firstLoopCompleted && AreaState.points.size() > 2 && AreaState.points.get(0).x == AreaState.points.get(AreaState.points.size()-1).x && AreaState.points.get(0).y == AreaState.points.get(AreaState.points.size()-1).y)
                {
                    // Remove last point
                    AreaState.points.remove(AreaState.points.size()-1);
                    owner.beginCut();
                    // Start the Result Activity
                    Intent result =  new Intent(owner.getActivity(), ResultActivity.class);
                    owner. clearEditFields();
                    owner.startActivity(result);
                }
                else if(AreaState.points.size() > owner.drawState.loopStartIndex + 2 && owner.drawState.firstLoopCompleted && owner.drawState.drawInner && !owner.drawState.secondLoopCompleted && AreaState.points.get(owner.drawState.loopStartIndex).x == AreaState.points.get(AreaState.points.size()-1).x && AreaState.points.get(owner.drawState.loopStartIndex).y == AreaState.points.get(AreaState.points.size()-1).y)
                {
                    // Remove last point
                    AreaState.points.remove(AreaState.points.size()-1);
                    // The inner loop follows the same closing rule from loopStartIndex. size >
                    // loopStartIndex + 2 means the inner loop has at least three points before its
                    // closing duplicate is removed, and this beginCut marks the second loop
                    // complete.
                    owner.beginCut();
                    // Start the Result Activity
                    Intent result =  new Intent(owner.getActivity(), ResultActivity.class);
                    owner. clearEditFields();
                    owner.startActivity(result);
                }
                else if(owner.drawState.firstLoopCompleted && !owner.drawState.drawInner || owner.drawState.firstLoopCompleted && owner.drawState.secondLoopCompleted)
                {  // Valid geometry only
                    // Geometry that is already complete: an outer loop with inner drawing off, or
                    // both loops done. Every other state only shows a toast and leaves the points
                    // and flags as they are.
                    owner.hideEditPanel();
                    // Start the Result Activity
                    Intent result =  new Intent(owner.getActivity(), ResultActivity.class);
                    owner.startActivity(result);
                }
                else if(AreaState.points.size() <= 0)   // No points present in list
                    owner.showToast("No co-ordinates available");
                else if(AreaState.points.size() <= 2)    // Less than 3 points
                    owner.showToast("Invalid geometry");
                else
                    owner.showToast("Please complete the loop");
                break;
        }
        return true;
    }
}
