package com.galvito.postoperative.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider after every item of a list except the last one.
 */
public class LastNoLineDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    private final boolean mVertical;
    /** Space left free at both ends of each divider, in pixels. */
    private final int mMargin;

    /**
     * @param orientation the list's orientation (LinearLayoutManager.VERTICAL or HORIZONTAL)
     * @param dividerRes  drawable used for the divider
     * @param margin      pixels the divider stays away from the list's edges
     */
    public LastNoLineDecoration(Context context, int orientation, int dividerRes, int margin) {
        mDivider = ContextCompat.getDrawable(context, dividerRes);
        mVertical = orientation == RecyclerView.VERTICAL;
        mMargin = margin;
    }

    private int thickness() {
        return Math.max(1, mVertical ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth());
    }

    private boolean isLast(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        return position == RecyclerView.NO_POSITION || position >= parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (mVertical) {
            outRect.set(0, 0, 0, thickness());
        } else {
            outRect.set(0, 0, thickness(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            if (mVertical) {
                int top = child.getBottom() + Math.round(child.getTranslationY());
                mDivider.setBounds(parent.getPaddingLeft() + mMargin, top,
                        parent.getWidth() - parent.getPaddingRight() - mMargin, top + thickness());
            } else {
                int left = child.getRight() + Math.round(child.getTranslationX());
                mDivider.setBounds(left, parent.getPaddingTop() + mMargin,
                        left + thickness(), parent.getHeight() - parent.getPaddingBottom() - mMargin);
            }
            mDivider.draw(c);
        }
    }
}
