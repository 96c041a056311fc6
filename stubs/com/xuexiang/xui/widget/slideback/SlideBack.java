/*
 * Stand-in for XUI (com.xuexiang.xui), not the library's code: only what this app calls,
 * written from its callers.
 */
package com.xuexiang.xui.widget.slideback;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.Window;

import com.xuexiang.xui.widget.slideback.callback.SlideBackCallBack;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Swipe-back for an activity: a touch that starts within 24dp of the window's left edge and ends
 * at least 80dp further right (more sideways than up or down) calls the registered callback. The
 * touches still reach the activity as usual.
 */
public class SlideBack {

    private static final float EDGE_DP = 24;
    private static final float SLIDE_DP = 80;

    /**
     * Registering again for the same activity replaces its callback.
     */
    public static void register(Activity activity, SlideBackCallBack callBack) {
        Window window = activity.getWindow();
        Tracker tracker = tracker(window);
        if (tracker == null) {
            tracker = new Tracker(window.getCallback(), activity.getResources().getDisplayMetrics().density);
            window.setCallback((Window.Callback) Proxy.newProxyInstance(Window.Callback.class.getClassLoader(),
                    new Class<?>[]{Window.Callback.class}, tracker));
        }
        tracker.callBack = callBack;
    }

    public static void unregister(Activity activity) {
        Tracker tracker = tracker(activity.getWindow());
        if (tracker != null) {
            activity.getWindow().setCallback(tracker.original);
        }
    }

    private static Tracker tracker(Window window) {
        Window.Callback callback = window.getCallback();
        if (callback != null && Proxy.isProxyClass(callback.getClass())
                && Proxy.getInvocationHandler(callback) instanceof Tracker) {
            return (Tracker) Proxy.getInvocationHandler(callback);
        }
        return null;
    }

    /**
     * Passes every window callback on to the original one, watching the touches on the way.
     */
    private static class Tracker implements InvocationHandler {

        final Window.Callback original;
        final float density;
        SlideBackCallBack callBack;
        /**
         * Where the current edge touch went down; startX is -1 when the touch is not an edge touch.
         */
        float startX = -1;
        float startY;

        Tracker(Window.Callback original, float density) {
            this.original = original;
            this.density = density;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if ("dispatchTouchEvent".equals(method.getName())) {
                track((MotionEvent) args[0]);
            }
            try {
                return method.invoke(original, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }

        private void track(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startX = event.getX() <= EDGE_DP * density ? event.getX() : -1;
                    startY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float dx = event.getX() - startX;
                    if (startX >= 0 && dx >= SLIDE_DP * density && dx > Math.abs(event.getY() - startY)
                            && callBack != null) {
                        callBack.onSlideBack();
                    }
                    startX = -1;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    startX = -1;
                    break;
                default:
                    break;
            }
        }
    }
}
