package com.galvito.postoperative.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text shown folded to a few lines, with a "展开"/"收起" toggle under it. The toggle appears only
 * when the text is longer than the folded height.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final int COLLAPSED_LINES = 3;

    private final TextView mTextView;
    private final TextView mToggle;
    private boolean mExpanded;
    /** Set when the text or the state changed, so the next measure decides on the toggle again. */
    private boolean mRelayout;
    private OnExpandStateChangeListener mListener;

    public interface OnExpandStateChangeListener {
        /**
         * Called after a tap on the toggle, with the text view and its new state.
         */
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTextView = new TextView(context);
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mToggle = new TextView(context);
        mToggle.setTextColor(0xFF2E7CF6);
        mToggle.setPadding(0, (int) (4 * getResources().getDisplayMetrics().density), 0, 0);
        mToggle.setOnClickListener(this);
        addView(mToggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(String text) {
        mRelayout = true;
        mTextView.setText(text);
        requestLayout();
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        mExpanded = !mExpanded;
        mRelayout = true;
        requestLayout();
        if (mListener != null) {
            mListener.onExpandStateChanged(mTextView, mExpanded);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!mRelayout) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        mRelayout = false;
        // Measured unfolded first, to learn how many lines the text takes at this width.
        mTextView.setMaxLines(Integer.MAX_VALUE);
        mToggle.setVisibility(GONE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mTextView.getLineCount() <= COLLAPSED_LINES) {
            return;
        }
        mToggle.setVisibility(VISIBLE);
        mToggle.setText(mExpanded ? "收起" : "展开");
        if (!mExpanded) {
            mTextView.setMaxLines(COLLAPSED_LINES);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
