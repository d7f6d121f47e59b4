/*
 * Drives OnSwipeTouchListener with synthetic motion events and records which hook fires. It
 * expects right, left, top, bottom, double and long in that order, and a short fling must add
 * nothing.
 */
package com.dalribex.tulsarp;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OnSwipeTouchListenerTest {
    private final List<String> heard = new ArrayList<>();
    private final OnSwipeTouchListener listener = new OnSwipeTouchListener(RuntimeEnvironment.getApplication()) {
        public void onSwipeRight() { heard.add("right"); }
        public void onSwipeLeft() { heard.add("left"); }
        public void onSwipeTop() { heard.add("top"); }
        public void onSwipeBottom() { heard.add("bottom"); }
        public void onDoubleTapDetected() { heard.add("double"); }
        public void onLongPressDetected() { heard.add("long"); }
    };
    private final View view = new View(RuntimeEnvironment.getApplication());

    private void touch(long downTime, long time, int action, float x, float y) {
        listener.onTouch(view, MotionEvent.obtain(downTime, time, action, x, y, 0));
    }

    /**
     * Sends down, move and up over 40 ms from (500, 500). With dx 400 that is 400 px at roughly
     * 10,000 px/s, well past both 100 thresholds. Idling then moves the main looper's clock on a
     * second, so pending detector messages run and the next gesture starts well apart.
     */
    private void fling(float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        touch(t, t, MotionEvent.ACTION_DOWN, 500, 500);
        touch(t, t + 20, MotionEvent.ACTION_MOVE, 500 + dx / 2, 500 + dy / 2);
        touch(t, t + 40, MotionEvent.ACTION_UP, 500 + dx, 500 + dy);
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void eachGestureReachesItsCallback() {
        fling(400, 0);
        fling(-400, 0);
        fling(0, -400);
        fling(0, 400);
        // Only 10 px, which is under SWIPE_THRESHOLD, so no hook runs.
        fling(10, 0);

        long t = SystemClock.uptimeMillis();
        // Two taps 60 ms apart at the same point make a double tap.
        touch(t, t, MotionEvent.ACTION_DOWN, 100, 100);
        touch(t, t + 10, MotionEvent.ACTION_UP, 100, 100);
        touch(t + 60, t + 60, MotionEvent.ACTION_DOWN, 100, 100);
        touch(t + 60, t + 70, MotionEvent.ACTION_UP, 100, 100);
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);

        t = SystemClock.uptimeMillis();
        // A down with no up. Idling past the long-press timeout lets the detector's delayed
        // message call onLongPress.
        touch(t, t, MotionEvent.ACTION_DOWN, 300, 300);
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, java.util.concurrent.TimeUnit.MILLISECONDS);

        assertEquals(List.of("right", "left", "top", "bottom", "double", "long"), heard);
    }
}
