/*
 * Touch handler for the draw button of an ImportFragment. It darkens the button on press and
 * restores the colour on release. On release it opens a DrawFragment in the container only when
 * the fragment's inputValid and hasImportedData flags are both set; otherwise it shows a toast.
 */
package com.bellemex.apps.momentofinnertia;

import android.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.bellemex.apps.app02_momentofinnertia.R;

class DrawButtonTouchListener implements View.OnTouchListener {

    final ImportFragment fragment;

    DrawButtonTouchListener(ImportFragment importFragment) {
        fragment = importFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fragment.drawButton.setBackgroundResource(R.color.color_teal900);
                break;
            case MotionEvent.ACTION_UP:
                fragment.drawButton.setBackgroundResource(R.color.color_teal500);


                // Both flags come from ImportFragment.onActivityResult. hasImportedData is set
                // once any line is read, and any bad or out-of-range line clears inputValid, so an
                // empty or faulty file blocks drawing.
                if (fragment.inputValid == true && fragment.hasImportedData == true) {
                    FragmentManager fragmentManager = fragment.getFragmentManager();
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, DrawFragment.newInstance(1))
                            .commit();
                } else {
                    Toast.makeText(fragment.getActivity(), "Invalid input", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        // Returning true consumes the gesture, so ACTION_UP reaches this handler after ACTION_DOWN
        // and the button's own click handling does not run.
        return true;
    }
}
