package com.galvito.postoperative.views.pager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes a RecyclerView move a whole page at a time, a page being as wide as the list (as tall for
 * a vertical list): a fling turns one page, and a drag let go without a fling settles on the page
 * that shows most. The listener hears the page number each time the list comes to rest.
 */
public class PagingScrollHelper {

    private RecyclerView mRecyclerView;
    private onPageChangeListener mOnPageChangeListener;
    private boolean mHorizontal = true;
    /** Scroll offset when the current drag began. */
    private int mStartOffset;

    public interface onPageChangeListener {
        /**
         * @param view  the list
         * @param index the page now shown, from 0
         */
        void onPageChange(View view, int index);
    }

    private final RecyclerView.OnFlingListener mFlingListener = new RecyclerView.OnFlingListener() {
        @Override
        public boolean onFling(int velocityX, int velocityY) {
            if (pageSize() == 0) {
                return false;
            }
            int velocity = mHorizontal ? velocityX : velocityY;
            int startPage = mStartOffset < maxOffset() ? mStartOffset / pageSize() : (int) Math.ceil(mStartOffset / (float) pageSize());
            snapTo(velocity > 0 ? startPage + 1 : startPage - 1);
            return true;
        }
    };

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                mStartOffset = offset();
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE && pageSize() > 0) {
                if (offset() % pageSize() != 0 && offset() < maxOffset()) {
                    snapTo(Math.round(offset() / (float) pageSize()));
                } else {
                    notifyPage();
                }
            }
        }
    };

    public void setUpRecycleView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.setOnFlingListener(mFlingListener);
        recyclerView.removeOnScrollListener(mScrollListener);
        recyclerView.addOnScrollListener(mScrollListener);
        updateLayoutManger();
    }

    public void setOnPageChangeListener(onPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    /**
     * Reads the scroll direction of the list's layout manager; call it after setting a new one.
     */
    public void updateLayoutManger() {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            mHorizontal = layoutManager.canScrollHorizontally();
        }
    }

    /**
     * Jumps to page (from 0) without animation; a page past the end shows the last one.
     */
    public void scrollToPosition(int page) {
        int distance = page * pageSize() - offset();
        if (mHorizontal) {
            mRecyclerView.scrollBy(distance, 0);
        } else {
            mRecyclerView.scrollBy(0, distance);
        }
        notifyPage();
    }

    private int pageSize() {
        return mHorizontal ? mRecyclerView.getWidth() : mRecyclerView.getHeight();
    }

    private int offset() {
        return mHorizontal ? mRecyclerView.computeHorizontalScrollOffset() : mRecyclerView.computeVerticalScrollOffset();
    }

    private int maxOffset() {
        return Math.max(0, mHorizontal
                ? mRecyclerView.computeHorizontalScrollRange() - mRecyclerView.computeHorizontalScrollExtent()
                : mRecyclerView.computeVerticalScrollRange() - mRecyclerView.computeVerticalScrollExtent());
    }

    private void snapTo(int page) {
        int range = mHorizontal ? mRecyclerView.computeHorizontalScrollRange() : mRecyclerView.computeVerticalScrollRange();
        page = Math.max(0, Math.min(page, (range - 1) / pageSize()));
        int distance = Math.min(page * pageSize(), maxOffset()) - offset();
        if (distance == 0) {
            // Nothing to move: ending the scroll here brings the idle state and its report.
            mRecyclerView.stopScroll();
        } else if (mHorizontal) {
            mRecyclerView.smoothScrollBy(distance, 0);
        } else {
            mRecyclerView.smoothScrollBy(0, distance);
        }
    }

    private void notifyPage() {
        if (mOnPageChangeListener != null && pageSize() > 0) {
            mOnPageChangeListener.onPageChange(mRecyclerView, (int) Math.ceil(offset() / (float) pageSize()));
        }
    }
}
