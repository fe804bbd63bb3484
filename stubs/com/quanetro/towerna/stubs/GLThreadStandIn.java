package com.quanetro.towerna.stubs;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.quanetro.towerna.AndroidLauncher;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Stand-in for the GL thread and its surface, which Robolectric does not have: it starts
 * AndroidLauncher through Robolectric, creates and sizes the surface once, then calls the renderer
 * once a frame, as Android's GL thread does. Touches and keys are dispatched to the libGDX view;
 * the app reads them on the next frame.
 */
public class GLThreadStandIn {
    /** The GL10 the renderer is handed: it answers glGetString with a GL ES 2.0 version, and does nothing else. */
    private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
            (proxy, method, args) -> {
                Class<?> type = method.getReturnType();
                if (type == String.class) return GLES20StandIn.VERSION;
                if (type == boolean.class) return false;
                if (type == int.class) return 0;
                return null;
            });

    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher activity;
    public int width, height;
    private final AndroidGraphics graphics;

    private GLThreadStandIn(int width, int height) {
        this.width = width;
        this.height = height;
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) activity.getGraphics();
        graphics.onSurfaceCreated(GL, null);
        graphics.onSurfaceChanged(GL, width, height);
    }

    /** Starts the app on a surface of the given size: Towerna.create and resize run. */
    public static GLThreadStandIn start(int width, int height) {
        return new GLThreadStandIn(width, height);
    }

    /** One frame: posted runnables, queued input, then render. */
    public void frame() {
        graphics.onDrawFrame(GL);
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) frame();
    }

    /** The surface changes size, as when the device turns. */
    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        graphics.onSurfaceChanged(GL, width, height);
    }

    public View view() {
        return graphics.getView();
    }

    /** A tap at stage coordinates (origin bottom left, as the screens lay out). */
    public void touch(float stageX, float stageY) {
        long now = SystemClock.uptimeMillis();
        float y = height - stageY;
        view().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, stageX, y, 0));
        view().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, stageX, y, 0));
    }

    public void key(int keycode) {
        view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keycode));
        view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keycode));
    }

    /** Characters as a soft keyboard sends them. */
    public void type(String text) {
        view().dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), text, 0, 0));
    }
}
