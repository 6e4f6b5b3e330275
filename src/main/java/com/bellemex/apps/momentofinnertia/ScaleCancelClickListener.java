/*
 * Cancel handler for the scale dialog; its onClick is empty, so the dialog closes without saving a
 * scale or opening the file picker.
 */
package com.bellemex.apps.momentofinnertia;

import android.content.DialogInterface;

class ScaleCancelClickListener implements DialogInterface.OnClickListener {

    final ImportFragment fragment;

    ScaleCancelClickListener(ImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
