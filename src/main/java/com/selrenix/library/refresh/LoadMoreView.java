/*
 * Footer shown while a list loads more items: a spinning progress bar, plus a tip line that
 * appears on failure. startAnimation rotates the bar until stopAnimation is called. The load-more
 * outcome methods hide the footer, stop the spin and scroll the given PullToRefreshRecyclerView
 * back by the footer's height.
 */
package com.selrenix.library.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrenix.library.R;

/**
 * 上拉加载更多的布局
 */
public class LoadMoreView extends LinearLayout {
    private ProgressBar mProgressBarMore;
    private TextView mTextViewTip;
    private ValueAnimator mAnimator;


    public LoadMoreView(Context context) {
        this(context, null);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with a null parent drops the layout_ attributes of the layout's root; the
        // inflated view is then added as a child of this layout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_load_more, null);
        mProgressBarMore = (ProgressBar) view.findViewById(R.id.progressBar_more);
        mTextViewTip = (TextView) view.findViewById(R.id.textView_tip);
        mTextViewTip.setVisibility(View.GONE);
        addView(view);
    }

    public void setLoadMoreResource(int tipImageResId) {
    }

    public void startAnimation() {
        if (mAnimator != null && mAnimator.isStarted()) {
            return;
        }
        // Each call starts from the current rotation, so a restart continues where the bar
        // stopped: from 90 degrees it turns from 90 to 449 each second, then jumps back and
        // repeats.
        final int change = 359;
        float start = mProgressBarMore.getRotation();
        mAnimator = ValueAnimator.ofFloat(start, start + change);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setDuration(1000);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgressBarMore.setRotation((float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    public void stopAnimation() {
        if (mAnimator != null) {
            // Listeners are removed before cancel and end, so the final value that end applies
            // never reaches the bar and it keeps its angle. Nulling the field lets the next start
            // build a new animator.
            mAnimator.removeAllUpdateListeners();
            mAnimator.cancel();
            mAnimator.end();
            mAnimator = null;
        }
        mProgressBarMore.clearAnimation();
    }

    public void loadMoreComplete(PullToRefreshRecyclerView v, boolean isNoMore) {
        // When isNoMore is true, the footer stays visible and spinning, and only the scroll runs.
        if (!isNoMore) {
            setVisibility(GONE);
            stopAnimation();
        }
        // getHeight still returns the laid-out height after GONE because no layout pass has run
        // yet, so the scroll uses the footer's full height.
        v.scrollBy(0, -getHeight());
    }

    public void loadMoreEnd(PullToRefreshRecyclerView v) {
        setVisibility(GONE);
        stopAnimation();

        v.scrollBy(0, -getHeight());
    }

    public void loadMoreFail(final PullToRefreshRecyclerView refreshRecyclerView, String tip) {
        mTextViewTip.setVisibility(VISIBLE);
        if (null == tip || tip.isEmpty()) {
            mTextViewTip.setText(R.string.load_more_fail);
        } else {
            mTextViewTip.setText(tip);
        }
        mProgressBarMore.setVisibility(INVISIBLE);
        // After 800 ms the footer is hidden, the list scrolls back, and the tip and bar are reset
        // for the next load; the tip returns to INVISIBLE rather than the GONE set in the
        // constructor.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
                stopAnimation();
                refreshRecyclerView.scrollBy(0, -getHeight());
                mTextViewTip.setVisibility(INVISIBLE);
                mProgressBarMore.setVisibility(VISIBLE);
            }
        }, 800);
    }
}
