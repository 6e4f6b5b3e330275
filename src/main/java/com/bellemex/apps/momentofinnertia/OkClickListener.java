/*
 * Starts a view intent for the pro listing through its owning fragment when the dialog's button is
 * clicked.
 */
package com.bellemex.apps.momentofinnertia;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The "OK" button of the message dialog. It opens the pro listing.
 */
class OkClickListener implements DialogInterface.OnClickListener
{
    final DrawFragment owner;

    OkClickListener(DrawFragment drawFragment)
    {
        owner=drawFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The dialog and the button index are ignored, so any click routed here opens the same
        // listing.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.example.areami.pro"));
        owner.startActivity(intent);
    }
}
