/*
 * Handles touches on the save button. A press shows the clicked background, and a release restores
 * it and saves the current result image. The image is saved at most once until AreaState.reset
 * clears saved. Up to 10 saves are counted; after that a release shows the pro dialog instead.
 */
package com.bellemex.apps.momentofinnertia;

import android.view.MotionEvent;
import android.view.View;

import com.bellemex.apps.app02_momentofinnertia.R;

class SaveButtonTouchListener implements View.OnTouchListener {
    final ResultActivity activity;

    SaveButtonTouchListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.saveControl.setBackgroundResource(R.drawable.roundbackground_click);

                break;

            case MotionEvent.ACTION_UP:
                activity.saveControl.setBackgroundResource(R.drawable.roundbackground);
                
                // Counts 0 through 9 allow a save, so the eleventh release shows proMessage.
                if (activity.state.saveCount < 10) {
                    if (activity.state.saved) {
                        activity.showToast("File already saved");
                    } else {
                        // Other actions, such as move or cancel, change nothing, and returning
                        // true consumes the whole gesture.
                        activity.state.saved = true;
                        activity.saveImage();
                        activity.state.saveCount++;
                    }
                } else {
                    activity.showDialog(AreaState.proMessage);
                }
                break;
        }
        return true;
    }
}
