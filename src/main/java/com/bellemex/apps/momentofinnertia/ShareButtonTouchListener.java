/*
 * Handles touches on the share button. A press shows the clicked background. A release restores it
 * and, while fewer than 5 shares have been counted, captures the result layout into an image file
 * and passes it to ResultActivity.shareData. After that, a release shows the pro dialog. There is
 * no already-shared flag, so the same drawing can be shared repeatedly within the limit.
 */
package com.bellemex.apps.momentofinnertia;

import android.view.MotionEvent;
import android.view.View;

import com.bellemex.apps.app02_momentofinnertia.R;

import java.io.IOException;

class ShareButtonTouchListener implements View.OnTouchListener {
    final ResultActivity activity;

    ShareButtonTouchListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.shareControl.setBackgroundResource(R.drawable.roundbackground_click);

                break;

            case MotionEvent.ACTION_UP:
                activity.shareControl.setBackgroundResource(R.drawable.roundbackground);
                if (activity.state.shareCount < 5) {

                    try {
                        // A fresh image file is written on every share before shareData uses it.
                        activity.screenshot = ResultActivity.captureView(activity.screenshotLayout);
                        activity.shareData();
                        // The count rises only when both the capture and shareData finish without
                        // an IOException; a failure shows a toast and leaves the count unchanged.
                        activity.state.shareCount++;
                    } catch (IOException e) {
                        e.printStackTrace();
                        activity.showToast("File could not be shared");
                    }

                } else {
                    activity.showDialog(AreaState.proMessage);
                }
                break;
        }
        // Returning true consumes every event of the gesture.
        return true;
    }
}
