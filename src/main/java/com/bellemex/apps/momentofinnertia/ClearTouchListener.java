/*
 * Handles the clear control: the background shows a pressed state while it is held, and release at
 * once discards all points and loop flags through resetDrawing, with no confirmation.
 */
package com.bellemex.apps.momentofinnertia;

import android.view.MotionEvent;
import android.view.View;

import com.bellemex.apps.app02_momentofinnertia.R;

class ClearTouchListener implements View.OnTouchListener
{
    final DrawFragment owner;

    ClearTouchListener(DrawFragment drawFragment)
    {
        owner=drawFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch(event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                owner.clearControl.setBackgroundResource(R.drawable.roundbackground_click);
                break;
            case MotionEvent.ACTION_UP:
                owner.clearControl.setBackgroundResource(R.drawable.roundbackground);
                owner.resetDrawing();
                break;
        }
        // Consuming ACTION_DOWN keeps the gesture's later ACTION_UP coming to this listener.
        return true;
    }
}
