/** Stand-in for Android-PickerView's wheel (not served here), not the library's code: only what the app calls. */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * A vertical wheel of text lines. The selected line sits in the middle between two dividers; a
 * drag scrolls the lines and snaps to the nearest one on release, a tap on a line above or below
 * moves it to the middle. The listener hears the index the wheel settles on.
 */
public class WheelView extends View {

    private static final int VISIBLE_LINES = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private ArrayWheelAdapter<?> adapter;
    private OnItemSelectedListener listener;
    private int currentItem;
    /** Scroll position in pixels: currentItem * itemHeight when at rest. */
    private float scroll;
    private float downY;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        itemHeight = paint.getTextSize() * 2.2f;
    }

    /** Shows the given entries; the selection stays where it was as far as the new list reaches. */
    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        setCurrentItem(currentItem);
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        currentItem = Math.max(0, Math.min(index, count - 1));
        scroll = currentItem * itemHeight;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight * VISIBLE_LINES), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
        if (adapter == null) {
            return;
        }
        int middle = Math.round(scroll / itemHeight);
        float baseline = (paint.descent() + paint.ascent()) / 2;
        for (int i = middle - VISIBLE_LINES / 2 - 1; i <= middle + VISIBLE_LINES / 2 + 1; i++) {
            if (i < 0 || i >= adapter.getItemsCount()) {
                continue;
            }
            paint.setColor(i == middle ? 0xFF2A2A2A : 0xFFAAAAAA);
            float y = centerY + i * itemHeight - scroll - baseline;
            canvas.drawText(String.valueOf(adapter.getItem(i)), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scroll = Math.max(0, Math.min(scroll + lastY - event.getY(),
                        (adapter.getItemsCount() - 1) * itemHeight));
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                float target = scroll;
                if (Math.abs(event.getY() - downY) < itemHeight / 4) {
                    // A tap: the touched line comes to the middle.
                    target = scroll + event.getY() - getHeight() / 2f;
                }
                int old = currentItem;
                setCurrentItem(Math.round(target / itemHeight));
                if (currentItem != old && listener != null) {
                    listener.onItemSelected(currentItem);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setCurrentItem(currentItem);
                return true;
            default:
                return true;
        }
    }
}
