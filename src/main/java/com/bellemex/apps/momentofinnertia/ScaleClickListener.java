/*
 * Handles the Scale button of the scale-change dialog; the points are kept, and the newly loaded
 * scale applies to them.
 */
package com.bellemex.apps.momentofinnertia;

import android.content.DialogInterface;

class ScaleClickListener implements DialogInterface.OnClickListener
{
    final DrawFragment owner;
    ScaleClickListener(DrawFragment drawFragment)
    {
        owner=drawFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
