/*
 * Draws a filled preview of the polygon on an Android Canvas for ResultActivity. The outer loop is
 * filled teal, and when drawInner is set the inner loop is painted white over it. Points are in
 * the -1 to 1 range and are mapped onto a square of viewSize pixels, with y flipped because canvas
 * y grows downward.
 */
package com.bellemex.apps.momentofinnertia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.bellemex.apps.app02_momentofinnertia.R;

public class AreaView extends View {
    final ResultActivity activity;

    public AreaView(ResultActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint pPaint = new Paint();

        pPaint.setColor(this.getResources().getColor(R.color.color_teal500));
        pPaint.setStyle(Paint.Style.FILL);

        Path pPath = new Path();

        // Mapping is px = (x + 1) * viewSize / 2 and py = (1 - y) * viewSize / 2, so with viewSize
        // 800 the point (-0.6, 0.8) lands at (160, 80). Index 0 is read unconditionally, so the
        // list needs at least one point.
        pPath.moveTo((AreaState.points.get(0).x + 1) * activity.state.viewSize / 2f, (1 - AreaState.points.get(0).y) * activity.state.viewSize / 2f);
        // Only the first activity.pointCount points form the outer fill; the first lineTo repeats
        // the moveTo point.
        for (int i = 0; i < activity.pointCount; i++) {
            pPath.lineTo((AreaState.points.get(i).x + 1) * activity.state.viewSize / 2f, (1 - AreaState.points.get(i).y) * activity.state.viewSize / 2f);
        }

        pPath.lineTo((AreaState.points.get(0).x + 1) * activity.state.viewSize / 2f, (1 - AreaState.points.get(0).y) * activity.state.viewSize / 2f);

        pPath.close();
        canvas.drawPath(pPath, pPaint);

        // The white inner fill is drawn after the teal path, so it covers that part of the outer
        // fill.
        if (activity.state.drawInner) {

            Paint paint = new Paint();

            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);

            Path holePath = new Path();

            holePath.moveTo((AreaState.points.get(activity.state.loopStartIndex).x + 1) * activity.state.viewSize / 2f, (1 - AreaState.points.get(activity.state.loopStartIndex).y) * activity.state.viewSize / 2f);
            // The inner loop runs from loopStartIndex to the end of the shared list and is closed
            // back to its first point.
            for (int i = activity.state.loopStartIndex; i < AreaState.points.size(); i++) {
                holePath.lineTo((AreaState.points.get(i).x + 1) * activity.state.viewSize / 2f, (1 - AreaState.points.get(i).y) * activity.state.viewSize / 2f);
            }

            holePath.lineTo((AreaState.points.get(activity.state.loopStartIndex).x + 1) * activity.state.viewSize / 2f, (1 - AreaState.points.get(activity.state.loopStartIndex).y) * activity.state.viewSize / 2f);

            holePath.close();
            canvas.drawPath(holePath, paint);
        }
    }
}
