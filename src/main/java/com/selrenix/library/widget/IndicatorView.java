/*
 * Draws one dot per page in a row centred in the view, with the dot at the selected position dark
 * gray and the rest light gray. setCount changes the width the view asks for, so it requests a new
 * layout as well as a redraw, while setSelectPosition only redraws. onMeasure and onDraw both size
 * the row with dotsWidth, so the measured width and the drawn dots agree.
 */
package com.selrenix.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots, the selected one darker.
 */
public class IndicatorView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius and gap are fixed in pixels when the view is built, at 3 dp and 8 dp.
     */
    private final float mRadius;
    private final float mGap;
    private int mCount;
    private int mSelectPosition;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mGap = 8 * density;
    }

    public void setCount(int count) {
        mCount = count;
        requestLayout();
        invalidate();
    }

    public void setSelectPosition(int position) {
        mSelectPosition = position;
        invalidate();
    }

    /**
     * Width is count dot diameters plus one gap between each neighbouring pair; with density 2 and
     * 3 dots, 3*12 + 2*16 = 68 px, and a count of 0 gives 0 rather than a negative gap.
     */
    private float dotsWidth() {
        return mCount * 2 * mRadius + Math.max(0, mCount - 1) * mGap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(dotsWidth()) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * mRadius) + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact or smaller size from the parent override the dots' own size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Starts at the first dot's centre with the row centred; a 100 px wide view with the 68 px
        // row above gives centres at 22, 50 and 78.
        float x = (getWidth() - dotsWidth()) / 2 + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < mCount; i++) {
            // A selected position outside 0 to count-1 leaves every dot light.
            mPaint.setColor(i == mSelectPosition ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(x, y, mRadius, mPaint);
            x += 2 * mRadius + mGap;
        }
    }
}
