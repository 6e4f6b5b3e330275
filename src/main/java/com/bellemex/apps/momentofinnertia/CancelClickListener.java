/*
 * Handles the CANCEL button of the dialog built by DrawFragment.showMessageDialog; choosing it
 * changes no drawing state.
 */
package com.bellemex.apps.momentofinnertia;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{
    final DrawFragment owner;

    CancelClickListener(DrawFragment drawFragment)
    {
        owner=drawFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {

    }
}
