/*
 * Handles the Clear button of the scale-change dialog by discarding all drawn points and loop
 * flags through DrawFragment.resetDrawing.
 */
package com.bellemex.apps.momentofinnertia;

import android.content.DialogInterface;

class ClearClickListener implements DialogInterface.OnClickListener
{
    final DrawFragment owner;

    ClearClickListener(DrawFragment drawFragment)
    {
        owner=drawFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        owner.resetDrawing();
    }
}
