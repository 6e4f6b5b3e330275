/*
 * Draws one two-point segment with a minimal GLES 2.0 program that passes positions straight
 * through and colours fragments from a single uniform. The constructor allocates a native-order
 * direct buffer for two 3-float vertices, then compiles and links the shaders through
 * AreaRenderer.compileShader, so it must be built while a GL context is current. drawShape loads
 * the endpoints, binds the position attribute and colour uniform, and chooses between line-only
 * and line-plus-points drawing from the AreaState loop flags.
 */
package com.bellemex.apps.momentofinnertia;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

class GlRenderer {
    private final String vertexShaderCode = "attribute vec4 vPosition;" +
            "void main() {" +
            "  gl_Position = vPosition; gl_PointSize = 10.0;" +
            "}";
    private final String fragmentShaderCode = "precision mediump float;" +
            "uniform vec4 vColor;" +
            "void main() { gl_FragColor = vColor;}";
    float vertexCoords[] = new float[6];
    private final int coordsPerVertex = 3;
    /**
     * 6 coordinates divided by 3 per vertex gives 2 vertices, the segment's two endpoints.
     */
    private final int vertexCount = vertexCoords.length / coordsPerVertex;
    /**
     * 3 floats times 4 bytes gives a 12-byte stride.
     */
    private final int vertexStride = coordsPerVertex * 4; // 4 bytes per float
    private final FloatBuffer vertexBuffer;
    /**
     * Looked up on every drawShape call. drawLines and drawPoints use colorHandle, so they must
     * run after that lookup.
     */
    private int positionHandle, colorHandle;
    private final int program;
    float highlightColor[] = {1.0f, 0.502f, 0.502f, 1.0f};
    float baseColor[] = {0.000f, 0.520f, 0.520f, 1.0f};

    public GlRenderer() {
        ByteBuffer bb = ByteBuffer.allocateDirect(
                vertexCoords.length * 4);
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        int vertexShader = AreaRenderer.compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
        int fragmentShader = AreaRenderer.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
    }

    public void drawLines(){
        GLES20.glUniform4fv(colorHandle, 1, highlightColor, 0);
        GLES20.glDrawArrays(GLES20.GL_LINES, 0, vertexCount);
    }

    public void drawPoints(){
        GLES20.glUniform4fv(colorHandle, 1, baseColor, 0);
        // draw the segment first, then its end points on top
        GLES20.glDrawArrays(GLES20.GL_LINES, 0, vertexCount);
        GLES20.glUniform4fv(colorHandle, 1, highlightColor, 0);
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, vertexCount);
    }

    /**
     * Both endpoints get z = 0, and each call overwrites the same six floats. The buffer is
     * rewound after put so the attribute pointer reads from its start.
     */
    public void drawShape(float x1, float y1, float x2, float y2) {
        vertexCoords[0] = x1;
        vertexCoords[1] = y1;
        vertexCoords[2] = 0;
        vertexCoords[3] = x2;
        vertexCoords[4] = y2;
        vertexCoords[5] = 0;
        vertexBuffer.put(vertexCoords);
        vertexBuffer.position(0);
        GLES20.glUseProgram(program);
        positionHandle = GLES20.glGetAttribLocation(program, "vPosition");
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, coordsPerVertex,
                GLES20.GL_FLOAT, false,
                vertexStride, vertexBuffer);
        colorHandle = GLES20.glGetUniformLocation(program, "vColor");
        AreaState state = AreaState.getInstance();
        // During inner drawing before the second loop completes, it draws only highlighted lines.
        // Once the first loop is complete, it draws the segment in the base colour with
        // highlighted endpoints. In any other state it draws highlighted lines.
        if(state.drawInner && !state.secondLoopCompleted) {
                drawLines();
        } else if(state.firstLoopCompleted){
                drawPoints();
        } else if(state.firstLoopCompleted && state.secondLoopCompleted) {
            // never reached: already covered by the branch above
            drawPoints();
        }else{
            drawLines();
        }
        GLES20.glDisableVertexAttribArray(positionHandle);
    }
}
