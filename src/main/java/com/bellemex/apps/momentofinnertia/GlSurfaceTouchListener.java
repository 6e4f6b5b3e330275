package com.bellemex.apps.momentofinnertia;

import android.view.MotionEvent;
import android.view.View;

/**
 * Returns false so the surface view still handles the touch itself. Once the point limit is reached,
 * a release only shows a message.
 */
class GlSurfaceTouchListener implements View.OnTouchListener
{
    final DrawFragment owner;

    GlSurfaceTouchListener(DrawFragment drawFragment)
    {
        owner=drawFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                if (owner.drawState.pointLimitReached)
                {  // If the point limit is reached
                    owner.showMessageDialog(AreaState.proMessage);
                }
                break;
        }
        return false;
    }
}
