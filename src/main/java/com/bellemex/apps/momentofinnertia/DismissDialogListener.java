/*
 * Dialog button listener with an empty onClick, so pressing the button only leads to the dialog's
 * own dismissal.
 */
package com.bellemex.apps.momentofinnertia;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final ResultActivity activity;

    DismissDialogListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
