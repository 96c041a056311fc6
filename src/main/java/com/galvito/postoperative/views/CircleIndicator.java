/*
 * Draws a page indicator. setCount changes the view's size, so it asks for a new layout;
 * setCurrentPage only repaints. onMeasure and onDraw both derive the dot row's width from the
 * count, radius and gap.
 */
package com.galvito.postoperative.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page, with the current page's dot filled white and the others faded.
 */
public class CircleIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Dot radius and the space between two dots, in pixels. */
    private final float mRadius, mGap;
    private int mCount;
    private int mCurrentPage;

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 4 * density;
        mGap = 8 * density;
    }

    public void setCount(int count) {
        mCount = count;
        requestLayout();
        invalidate();
    }

    /**
     * page counts from 0.
     */
    public void setCurrentPage(int page) {
        mCurrentPage = page;
        invalidate();
    }

    private float rowWidth() {
        // Two diameters per dot plus a gap between neighbours; max keeps zero dots at width 0.
        // With density 2 (radius 8, gap 16) and 3 dots: 3*16 + 2*16 = 80.
        return mCount * 2 * mRadius + Math.max(0, mCount - 1) * mGap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(rowWidth()) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centres the row in the view's full width: a 100-pixel view with that 80-pixel row puts
        // the dot centres at 18, 50 and 82.
        float x = (getWidth() - rowWidth()) / 2 + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < mCount; i++) {
            // A current page outside 0..count-1 leaves every dot faded.
            mPaint.setColor(i == mCurrentPage ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x, y, mRadius, mPaint);
            x += 2 * mRadius + mGap;
        }
    }
}
