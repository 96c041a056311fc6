/*
 * Runs a spinner that keeps redrawing itself. start and stop flip mLoading and post a redraw,
 * which can be called off the UI thread. Each onDraw while loading schedules the next frame, so
 * the loop ends at the first frame after stop.
 */
package com.galvito.postoperative.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinner of two arcs turning once a second. It draws only between start and stop.
 */
public class RotateLoadingView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private boolean mLoading;

    public RotateLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.WHITE);
    }

    /**
     * Returns this view, so start can follow.
     */
    public RotateLoadingView setLoadingColor(int color) {
        mPaint.setColor(color);
        return this;
    }

    public void start() {
        mLoading = true;
        postInvalidate();
    }

    public void stop() {
        mLoading = false;
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 24 dp square unless the parent fixes the size.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mLoading) {
            return;
        }
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10;
        mPaint.setStrokeWidth(stroke);
        // Fits a square of the smaller side, centred and inset by the stroke; a 48x48 view gives
        // stroke 4.8 and an oval from 4.8 to 43.2.
        mOval.set((getWidth() - size) / 2 + stroke, (getHeight() - size) / 2 + stroke,
                (getWidth() + size) / 2 - stroke, (getHeight() + size) / 2 - stroke);
        // Milliseconds within the current second times 0.36 give 0..360 degrees, so 250 ms maps to
        // 90.
        float angle = SystemClock.uptimeMillis() % 1000 * 0.36f;
        canvas.drawArc(mOval, angle, 100, false, mPaint);
        canvas.drawArc(mOval, angle + 180, 100, false, mPaint);
        postInvalidateOnAnimation();
    }
}
