package com.bellemex.apps.momentofinnertia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.bellemex.apps.app02_momentofinnertia.R;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Drives the app from its launcher start, as a user would, on a device with OpenGL ES 2.0.
 */
final class App {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SplashStartActivity splash;

    /** Launches the splash, lets its 2 s pass and opens the main screen it asks for. */
    static ActivityController<MainActivity> launch() {
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(info);
        // the samples are stored before the delay runs out, as on a phone
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        ActivityController<SplashStartActivity> started =
                Robolectric.buildActivity(SplashStartActivity.class, launch).setup();
        splash = started.get();
        idle(2000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        started.pause().stop();
        idle(0);
        return main;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the screen draw its frames for a second, which drives running animations. */
    static void settle(Activity activity) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            idle(16);
            activity.getWindow().getDecorView().draw(canvas);
        }
        idle(0);
    }

    static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Presses and releases a control. */
    static void press(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 1, 1);
        touch(view, MotionEvent.ACTION_UP, 1, 1);
    }

    static DrawFragment drawScreen(MainActivity main) {
        return (DrawFragment) main.getFragmentManager().findFragmentById(R.id.container);
    }

    /** Taps a loop's points on the drawing surface, then presses Complete. */
    static void loop(DrawFragment draw, float... xy) {
        for (int i = 0; i < xy.length; i += 2) {
            tap(draw, xy[i], xy[i + 1]);
        }
        press(draw.getView().findViewById(R.id.layout_complete));
    }

    /** Presses the calculate button and opens the result screen it asks for. */
    static ResultActivity calculate(MainActivity main) {
        press(drawScreen(main).calcButton);
        return Robolectric.buildActivity(ResultActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
    }

    /** Taps the drawing surface at a point given in its -1..1 grid. */
    static void tap(DrawFragment draw, float x, float y) {
        View surface = draw.glSurface;
        float px = (x + 1) * surface.getWidth() / 2, py = (1 - y) * surface.getHeight() / 2;
        touch(surface, MotionEvent.ACTION_DOWN, px, py);
        touch(surface, MotionEvent.ACTION_UP, px, py);
    }
}
