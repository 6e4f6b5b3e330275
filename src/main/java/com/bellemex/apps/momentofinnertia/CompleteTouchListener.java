/*
 * Handles the complete control: on release it completes the open loop through
 * DrawFragment.beginCut once that loop has at least three points, or shows a toast when there are
 * too few points.
 */
package com.bellemex.apps.momentofinnertia;

import android.view.MotionEvent;
import android.view.View;

import com.bellemex.apps.app02_momentofinnertia.R;

class CompleteTouchListener implements View.OnTouchListener
{
    final DrawFragment owner;

    CompleteTouchListener(DrawFragment drawFragment)
    {
        owner=drawFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch(event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                owner.completeControl.setBackgroundResource(R.drawable.roundbackground_click);
                break;
            case MotionEvent.ACTION_UP:

                owner.completeControl.setBackgroundResource(R.drawable.roundbackground);
                // First completion: beginCut marks the outer loop complete unless inner drawing is
                // already on, and loopStartIndex records where inner points will begin. For
                // example, five outer points give loopStartIndex 5.
                if(AreaState.points.size() > 2 && !owner.drawState.firstLoopCompleted)
                {
                    if(!owner.drawState.drawInner)
                        owner.beginCut();

                    owner.drawState.loopStartIndex = AreaState.points.size();
                }
                else if(AreaState.points.size() > owner.drawState.loopStartIndex + 2 && owner.drawState.drawInner && !owner.drawState.secondLoopCompleted)   // Inner
                {
                    // Inner completion needs at least three points past loopStartIndex, and
                    // beginCut then marks the second loop complete. States that match no branch,
                    // such as both loops done, do nothing.
                    owner.beginCut();
                }
                else if(AreaState.points.size() <= 0) // No points present
                    owner.showToast("No co-ordinates available");
                else if(AreaState.points.size() <= 2) // Less than 3 points
                    owner.showToast("Minimum 3 co-ordinates required");
                else if(owner.drawState.drawInner && AreaState.points.size() <= owner.drawState.loopStartIndex +2) // Inner Less than 3 points
                    owner.showToast("Minimum 3 co-ordinates required");
                break;
        }
        return true;
    }
}
