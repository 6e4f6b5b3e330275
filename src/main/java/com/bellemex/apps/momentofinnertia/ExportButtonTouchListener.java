package com.bellemex.apps.momentofinnertia;

import android.view.MotionEvent;
import android.view.View;

import com.bellemex.apps.app02_momentofinnertia.R;

import java.io.IOException;

/**
 * Handles touches on the export button; acts only on release and caps exports at five.
 */
class ExportButtonTouchListener implements View.OnTouchListener {
    final ResultActivity activity;

    ExportButtonTouchListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.downloadControl.setBackgroundResource(R.drawable.roundbackground_click);

                break;

            case MotionEvent.ACTION_UP:
                activity.downloadControl.setBackgroundResource(R.drawable.roundbackground);

                if (activity.state.exportCount < 5) {
                    if (activity.state.exported) {
                        activity.showToast("File's already exported");
                    } else {
                        // The flag is set before the file is written; if writing throws, it is
                        // cleared again so the export can be retried, and the count is not raised.
                        activity.state.exported = true;

                        try {
                            // The image file must exist before exportData runs, since it is stored
                            // on the activity for that call.
                            activity.screenshot = ResultActivity.captureView(activity.screenshotLayout);
                            activity.exportData();
                            // Counted only when both the write and the export return without an
                            // exception.
                            activity.state.exportCount++;
                        } catch (IOException e) {
                            e.printStackTrace();
                            activity.state.exported = false;
                            activity.showToast("File could not be exported");
                        }
                    }
                } else {
                    activity.showDialog(AreaState.proMessage);
                }
                break;
        }
        return true;
    }
}
