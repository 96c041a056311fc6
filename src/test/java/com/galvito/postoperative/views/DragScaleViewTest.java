/*
 * Puts a 200 x 100 bitmap into a 100 x 100 DragScaleView and reads the image matrix after each
 * drag. picture() maps the bitmap's rectangle through the matrix, and drag() sends a down, move
 * and up gesture starting at the centre. Without bound checks the picture is fitted inside the
 * frame and moves freely; after checkBounds(true) it covers the frame and drags are clamped.
 */
package com.galvito.postoperative.views;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.galvito.postoperative.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class DragScaleViewTest {

    /** Where the 200 x 100 picture lies in the 100 x 100 frame: left, top, right, bottom. */
    private static float[] picture(DragScaleView view) {
        RectF r = new RectF(0, 0, 200, 100);
        // mapRect applies the matrix's scale and translation to the full bitmap rectangle, giving
        // its on-screen edges.
        view.getImageMatrix().mapRect(r);
        return new float[]{r.left, r.top, r.right, r.bottom};
    }

    private static void drag(DragScaleView view, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        // The gesture starts at (50, 50), the frame's centre, and ends displaced by dx and dy.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50 + dx, 50 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50 + dx, 50 + dy, 0));
    }

    @Test
    public void keepsTheFrameCoveredOnlyWhenBoundsAreChecked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DragScaleView view = new DragScaleView(activity, null);
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(view, 100, 100);
        // The view has its 100 x 100 size before the picture is set; the fitted numbers below use
        // that size.
        view.layout(0, 0, 100, 100);
        view.setImageResource(activity, Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        // Fitted inside the frame, centred; free to leave it.
        assertArrayEquals(new float[]{0, 25, 100, 75}, picture(view), 0.01f);
        drag(view, 30, -40);
        // Fit scale is 100 / 200 = 0.5, giving 100 x 50 with top 25. The drag moves it by exactly
        // (30, -40), to left 30 and top -15.
        assertArrayEquals(new float[]{30, -15, 130, 35}, picture(view), 0.01f);

        // Covering the frame, centred; a drag stops at the edges and keeps the short side centred.
        view.checkBounds(true);
        // Covering takes the larger scale, 100 / 100 = 1, so the 200-wide picture is centred at
        // left -50 and fills the height.
        assertArrayEquals(new float[]{-50, 0, 150, 100}, picture(view), 0.01f);
        drag(view, 80, 30);
        // Moving right by 80 would give left 30 and open a gap, so it clamps at left 0. The 30
        // down is dropped because the height already equals the frame.
        assertArrayEquals(new float[]{0, 0, 200, 100}, picture(view), 0.01f);
        drag(view, -300, 0);
        // Moving left by 300 clamps where the right edge meets the frame, at 100, so left is -100.
        assertArrayEquals(new float[]{-100, 0, 100, 100}, picture(view), 0.01f);
    }
}
