/*
 * Draws the polygon held in AreaState's static point list as line segments on an OpenGL ES 2.0
 * surface, redrawing it on every frame. onDrawFrame works out from the loop flags how many outer
 * points to join. drawPoints then links consecutive points through GlRenderer.drawShape and closes
 * the outer chain back to point 0 once firstLoopCompleted is set. When drawInner is set, it also
 * draws the points from loopStartIndex onward as a second chain, closed back to that index once
 * secondLoopCompleted is set. onSurfaceCreated must run before the first frame because it creates
 * the line drawer.
 */
package com.bellemex.apps.momentofinnertia;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class AreaRenderer implements GLSurfaceView.Renderer {
    int viewWidth, viewHeight;
    float prevX = 0, prevY = 0, currX = 0, currY = 0;
    int drawCount;
    AreaState state;
    GlRenderer lineDrawer;

    /**
     * Creates a shader of the given type, attaches the source, compiles it and returns the handle;
     * the compile status is not queried here.
     */
    public static int compileShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);

        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    public AreaRenderer() {
        state = AreaState.getInstance();
    }

    /**
     * The prevX through currY fields carry the last end point from one segment to the next and
     * across the three passes. That way each closing segment starts where the previous chain
     * ended.
     */
    private void drawPoints() {
        for(int i = 0; i < drawCount; i++) {
            // The first point is drawn as a zero-length segment to itself, and each later i joins
            // point i-1 to point i. For example, drawCount 3 gives the segments 0-0, 0-1 and 1-2.
            if (i < 1) {
                prevX = AreaState.points.get(i).x;
                prevY = AreaState.points.get(i).y;
                currX = AreaState.points.get(i).x;
                currY = AreaState.points.get(i).y;
                lineDrawer.drawShape
                        (prevX, prevY, currX, currY);
            }

            if (i >= 1) {
                prevX = currX;
                prevY = currY;
                currX = AreaState.points.get(i).x;
                currY = AreaState.points.get(i).y;
                lineDrawer.drawShape
                        (prevX, prevY, currX, currY);
            }
        }

        // The closing segment runs from the last outer point back to point 0. When drawCount
        // equals loopStartIndex, the last point drawn is loopStartIndex - 1, the end of the outer
        // loop.
        if (state.firstLoopCompleted && AreaState.points.size() > 0) {
            prevX = currX;
            prevY = currY;
            currX = AreaState.points.get(0).x;
            currY = AreaState.points.get(0).y;
            lineDrawer.drawShape
                    (prevX, prevY, currX, currY);
        }

        if (state.drawInner) {
            // The inner chain starts with a zero-length segment at loopStartIndex and then joins
            // every following point up to the end of the list.
            for(int i = state.loopStartIndex; i < AreaState.points.size(); i++) {
                if (i == state.loopStartIndex) {
                    prevX = AreaState.points.get(i).x;
                    prevY = AreaState.points.get(i).y;
                    currX = AreaState.points.get(i).x;
                    currY = AreaState.points.get(i).y;
                    lineDrawer.drawShape
                            (prevX, prevY, currX, currY);
                } else {
                    prevX = currX;
                    prevY = currY;
                    currX = AreaState.points.get(i).x;
                    currY = AreaState.points.get(i).y;
                    lineDrawer.drawShape
                            (prevX, prevY, currX, currY);
                }
            }

            // This closes the inner chain back to its own first point, not to point 0.
            if (state.secondLoopCompleted && AreaState.points.size() > 0) {
                prevX = currX;
                prevY = currY;
                currX = AreaState.points.get(state.loopStartIndex).x;
                currY = AreaState.points.get(state.loopStartIndex).y;
                lineDrawer.drawShape
                        (prevX, prevY, currX, currY);
            }
        }
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        // Both buffers are cleared each frame, so the whole figure is redrawn from the current
        // point list.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        /*
         * No loop completed yet, or the first loop is completed
         * and there is no inner loop
         */
        if ((!state.firstLoopCompleted &&
                      !state.drawInner &&
                      !state.secondLoopCompleted) ||
                    (state.firstLoopCompleted &&
                             !state.secondLoopCompleted &&
                             !state.drawInner))
        {
            // With no inner loop drawn, every point belongs to the outer chain.
            drawCount = AreaState.points.size();
        }

        /*
         * The big loop is completed and now drawing inner loop
         */
        else if (state.firstLoopCompleted && state.drawInner) {
            // Once the inner loop is drawn, only the points before loopStartIndex belong to the
            // outer pass. For flag combinations that match neither branch, drawCount keeps its
            // value from the previous frame.
            drawCount = state.loopStartIndex;
        }

        drawPoints();
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        // The viewport covers the whole surface, so coordinates from -1 to 1 span the full width
        // and height.
        GLES20.glViewport(0, 0, width, height);
        viewWidth = width;
        viewHeight = height;
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        // Components run from 0 to 1, so the 0-255 values are divided by 255.
        GLES20.glClearColor(128f / 255f, 203f / 255f, 196f / 255f, 1.0f);
        GLES20.glLineWidth(5.0f);
        // The line drawer is created here, once the GL context exists, because drawPoints calls it
        // on every frame.
        lineDrawer = new GlRenderer();
    }
}
