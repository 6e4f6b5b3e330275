package com.bellemex.apps.momentofinnertia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.opengl.GLSurfaceView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** No GL runs here: the surface's renderer is followed through its code. */
@RunWith(RobolectricTestRunner.class)
public class GlTest {

    static Object field(GLSurfaceView surface, String name) throws Exception {
        Field field = GLSurfaceView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(surface);
    }

    @Test
    public void surfaceRendersBothLoops() throws Exception {
        DrawFragment draw = App.drawScreen(App.launch().get());
        AreaRenderer renderer = (AreaRenderer) field(draw.glSurface, "mRenderer");
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 320, 320);

        App.loop(draw, -0.5f, -0.5f, 0.5f, -0.5f, 0f, 0.5f);
        renderer.onDrawFrame(null);
        // the last segment closes the outer loop
        assertArrayEquals(new float[]{0f, 0.5f, 0f, -0.5f, -0.5f, 0f}, renderer.lineDrawer.vertexCoords, 0f);

        App.loop(draw, -0.1f, -0.1f, 0.1f, -0.1f, 0f, 0.1f);
        renderer.onDrawFrame(null);
        assertArrayEquals(new float[]{0f, 0.1f, 0f, -0.1f, -0.1f, 0f}, renderer.lineDrawer.vertexCoords, 0f);

        // EGL's classes need the device's native library, so the chooser is only seen in place
        assertTrue(field(draw.glSurface, "mEGLConfigChooser") instanceof EglConfigChooser);
    }
}
