/*
 * Touch handler for the import button. It shows the pressed colour on ACTION_DOWN, then on
 * ACTION_UP restores the colour and opens the scale dialog.
 */
package com.bellemex.apps.momentofinnertia;

import android.view.MotionEvent;
import android.view.View;

import com.bellemex.apps.app02_momentofinnertia.R;

class ImportButtonTouchListener implements View.OnTouchListener {

    final ImportFragment fragment;

    ImportButtonTouchListener(ImportFragment importFragment) {
        fragment = importFragment;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fragment.importButton.setBackgroundResource(R.color.color_teal900);
                break;
            case MotionEvent.ACTION_UP:
                fragment.importButton.setBackgroundResource(R.color.color_teal500);
                // The dialog's OK handler stores the scale and then starts choosing a file, so
                // file import always begins here.
                fragment.showScaleDialog();
                break;
        }
        return true;
    }
}
