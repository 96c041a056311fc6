package com.selrenix.library.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count shown on the top-right corner of another view.
 */
public class BadgeView extends TextView {

    private boolean mHideOnNull = true;

    public BadgeView(Context context) {
        super(context);
        float dp = getResources().getDisplayMetrics().density;
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        setMinWidth((int) (18 * dp));
        setPadding((int) (5 * dp), (int) dp, (int) (5 * dp), (int) dp);
        updateVisibility();
    }

    /**
     * When true the badge is hidden while its count is 0 (or not set).
     */
    public void setHideOnNull(boolean hideOnNull) {
        mHideOnNull = hideOnNull;
        updateVisibility();
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        updateVisibility();
    }

    private void updateVisibility() {
        String text = getText().toString();
        setVisibility(mHideOnNull && (text.isEmpty() || "0".equals(text)) ? GONE : VISIBLE);
    }

    /**
     * Puts the badge on target's top-right corner: target is wrapped, in its place and with its
     * layout params, in a frame that also holds the badge.
     */
    public void setTargetView(View target) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout frame = new FrameLayout(getContext());
        parent.addView(frame, index, params);
        frame.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        frame.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
    }
}
