/*
 * OpenGL view where the user draws or edits the shared AreaState shape by touch. Touch positions
 * become view units with (0,0) at the centre and ±1 at the edges, rounded to two decimals. On
 * ACTION_DOWN and ACTION_MOVE, the view either appends points (first the outer loop, then an inner
 * loop once firstLoopCompleted is set) or, in edit mode, picks and drags an existing point and
 * reports its index to the PointSelectListener. Rendering happens on demand, so changes call
 * requestRender.
 */
package com.bellemex.apps.momentofinnertia;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.bellemex.apps.app02_momentofinnertia.R;

import java.util.regex.Pattern;

class PlotSurfaceView extends GLSurfaceView {

    AreaState graph = AreaState.getInstance();
    Context context;
    /**
     * Stays -1 until an edit-mode press hits a point; it is read only while dragging is true, and
     * both are set together.
     */
    public int selectedIndex = -1;

    boolean dragging = false;

    PointSelectListener listener;

    MainActivity mainActivity;
    SharedPreferences preferences;


    public PlotSurfaceView(Context context, MainActivity mainActivity, PointSelectListener listener) {
        super(context);
        this.context = context;
        this.mainActivity = mainActivity;
        setEGLContextClientVersion(2);
        setEGLConfigChooser(new EglConfigChooser());
        setRenderer(new AreaRenderer());
        // Frames are drawn only when requestRender is called, not continuously.
        setRenderMode(RENDERMODE_WHEN_DIRTY);

        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        this.listener = listener;
    }

    // Rounds a coordinate to the grid step chosen in the "x_y_scale" setting
    private float snapToScale(float x) {
        // With setting "1" the step is 0.1 (0.234 → 2.34 → 2 → 0.2); with "2" it is 0.2 (0.35 →
        // 1.75 → 2 → 0.4).
        float r = 0;

        String xyScaleType = preferences.getString("x_y_scale", "");
        if (xyScaleType.equals("1")) {
            r = 10;
        } else if (xyScaleType.equals("2")) {
            r = 5;
        }
        x *= r;
        x = Math.round(x);
        x /= r;

        return x;
    }

    private float xFromEvent(MotionEvent event) {
        float coordinate = event.getX();

        // getWidth()/2 is integer division; with a width of 400, a touch at x=300 gives 300/200 −
        // 1 = 0.5.
        coordinate = coordinate / (getWidth() / 2) - 1;

        coordinate = Math.round(coordinate * 100) / 100.0f;

        return coordinate;
    }

    private float yFromEvent(MotionEvent event) {
        float coordinate = event.getY();
        // Screen y grows downward, so it is flipped; with a height of 400, a touch at y=100 gives
        // 1 − 0.5 = 0.5.
        coordinate = 1 - (coordinate / (getHeight() / 2));

        coordinate = Math.round(coordinate * 100) / 100.0f;

        return coordinate;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);

        // The view is kept square from the width alone, so the same scale applies to x and y;
        // viewSize records that side length in the shared state.
        setMeasuredDimension(width, width);
        graph.viewSize = width;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Points may be added either while the first loop is being drawn, or after it is
                // done while the inner loop is open, editing is off and the point limit has not
                // been hit.
                if ((graph.firstLoopCompleted == false && graph.drawInner == false && graph.editMode == false) || (graph.firstLoopCompleted == true && graph.secondLoopCompleted == false && graph.editMode == false && graph.pointLimitReached == false)) {

                    // The first touch after a finished outer loop switches to inner-loop drawing
                    // and marks the shape as unsaved and unexported.
                    if (graph.firstLoopCompleted == true) {
                        graph.drawInner = true;
                        graph.saved = false;
                        graph.exported = false;
                    }


                    AreaState point = new AreaState();


                    point.x = xFromEvent(event);
                    point.y = yFromEvent(event);

                    if (graph.points.size() < getResources().getInteger(R.integer.point_limit)) {
                        graph.points.add(point);

                        requestRender();
                    } else {
                        // At the point limit the touch is dropped and pointLimitReached is set,
                        // which stops any further adding.
                        graph.pointLimitReached = true;
                    }

                } else if (graph.editMode == true) {
                    Pattern zeroInRange = Pattern.compile("^-?([0-1]{1,1})?$");
                    Pattern zeroPointZeroInRange = Pattern.compile("^-?(([0-1]{1,1})?\\.[0-0]{1,1})?$");

                    for (int i = 0; i < graph.points.size(); i++) {
                        String xNumber = "" + graph.points.get(i).x;
                        String yNumber = "" + graph.points.get(i).y;
                        if (zeroInRange.matcher(xNumber).matches()
                                && zeroInRange.matcher(yNumber).matches()
                                && zeroPointZeroInRange.matcher(xNumber).matches()
                                && zeroPointZeroInRange.matcher(yNumber).matches()) {

                            if (xFromEvent(event) == graph.points.get(i).x
                                    && yFromEvent(event) == graph.points.get(i).y) {

                                selectedIndex = i;
                                dragging = true;
                            }

                        } else {
                            // The touch and the stored point are snapped to the same grid step and
                            // compared, so with setting "1" a touch at 0.23 selects a point at
                            // 0.18 (both 0.2); the loop does not stop at a hit, so the last
                            // matching index wins.
                            float x = snapToScale(graph.points.get(i).x);
                            float y = snapToScale(graph.points.get(i).y);
                            if (snapToScale(xFromEvent(event)) == x
                                    && snapToScale(yFromEvent(event)) == y) {
                                selectedIndex = i;
                                dragging = true;
                            }
                        }
                        requestRender();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger ends the drag, but selectedIndex keeps the last hit.
                dragging = false;
                break;

            case MotionEvent.ACTION_MOVE:
                float x = xFromEvent(event);
                float y = yFromEvent(event);
                // A move with x or y above 1, such as one past the right or top edge, is ignored.
                boolean inView = (
                        (x <= 1 && y <= 1
                                && !(x <= 1 && y <= -1.2f)
                                && !(x <= 1 && y <= -1.2f))
                                || (x <= -1.2f && y <= -1));
                if (inView) {
                    if (dragging) {
                        listener.onPointSelected(selectedIndex);
                        // While dragging, the point follows the finger unsnapped, and the listener
                        // is told the index on every move.
                        graph.points.get(selectedIndex).x = xFromEvent(event);
                        graph.points.get(selectedIndex).y = yFromEvent(event);
                        graph.saved = false;
                        graph.exported = false;
                    }
                    // This uses the same rule as ACTION_DOWN, so each move event while drawing
                    // appends one point and a stroke becomes a run of points.
                    if ((graph.firstLoopCompleted == false && graph.drawInner == false && graph.editMode == false) || (graph.firstLoopCompleted == true && graph.secondLoopCompleted == false && graph.editMode == false && graph.pointLimitReached == false)) {

                        if (graph.firstLoopCompleted == true) {
                            graph.drawInner = true;
                            graph.saved = false;
                            graph.exported = false;
                        }


                        AreaState point = new AreaState();

                        point.x = xFromEvent(event);
                        point.y = yFromEvent(event);

                        if (graph.points.size() < getResources().getInteger(R.integer.point_limit)) {
                            graph.points.add(point);

                            requestRender();
                        } else {
                            graph.pointLimitReached = true;
                        }

                    }
                    requestRender();
                }
                break;
        }
        return true;
    }
}
