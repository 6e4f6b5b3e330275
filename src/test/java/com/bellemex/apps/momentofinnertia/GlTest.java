package com.bellemex.apps.momentofinnertia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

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
        MainActivity main = App.launch().get();
        DrawFragment draw = App.drawScreen(main);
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

        // a phone without ES 2.0 gets the message instead of the surface, and can leave the screen
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(new ConfigurationInfo());
        main.onNavigationDrawerItemSelected(0);
        App.settle(main);
        assertEquals("Phone specifications are low.\nDoes not support area MI",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        main.onNavigationDrawerItemSelected(4);
        App.settle(main);
    }
}
