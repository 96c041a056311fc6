/*
 * Pages a RecyclerView sideways from one number, mOffsetX. scrollHorizontallyBy clamps and adds to
 * it, onLayoutChildren clamps it after data changes, and fill rebuilds the visible items from it
 * each time. The scroll offset, extent and range report that number, the page width and the width
 * of all pages, which lets a scroll helper snap by pages.
 */
package com.galvito.postoperative.views.pager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Lays a list out as pages side by side, each page a grid of rows x columns filled row by row.
 * A page is as wide as the list. With a wrap_content height the list takes the height of rows
 * items; otherwise every item gets an equal share of the height.
 */
public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager {

    private final int mRows, mColumns;
    /** How far the pages are scrolled, in pixels. */
    private int mOffsetX;

    public HorizontalPageLayoutManager(int rows, int columns) {
        mRows = rows;
        mColumns = columns;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    private int pageWidth() {
        return getWidth();
    }

    private int pageCount() {
        // Ceiling division: 2 rows x 4 columns and 17 items give 3 pages, while no items give 0
        // pages and so a maximum offset of 0.
        return (getItemCount() + mRows * mColumns - 1) / (mRows * mColumns);
    }

    private int maxOffset() {
        return Math.max(0, (pageCount() - 1) * pageWidth());
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = View.MeasureSpec.getSize(heightSpec);
        // Takes the height from the content only when the parent does not fix it; with an AT_MOST
        // bound the smaller of the two wins. A 60-pixel first item and 2 rows want 120 plus
        // padding.
        if (View.MeasureSpec.getMode(heightSpec) != View.MeasureSpec.EXACTLY && state.getItemCount() > 0) {
            // The first item, measured at the column width, gives the row height.
            View first = recycler.getViewForPosition(0);
            first.measure(View.MeasureSpec.makeMeasureSpec((width - getPaddingLeft() - getPaddingRight()) / mColumns,
                    View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int wanted = first.getMeasuredHeight() * mRows + getPaddingTop() + getPaddingBottom();
            // Hands the view back so fill can reuse the view used for measuring.
            recycler.recycleView(first);
            height = View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.AT_MOST ? Math.min(height, wanted) : wanted;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.isPreLayout()) {
            return;
        }
        // Pulls the offset back when removed items leave fewer pages than the one in sight.
        mOffsetX = Math.min(mOffsetX, maxOffset());
        fill(recycler);
    }

    /**
     * Lays out the items of the one or two pages in sight and recycles the rest.
     */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int pageSize = mRows * mColumns;
        int itemWidth = (pageWidth() - getPaddingLeft() - getPaddingRight()) / mColumns;
        int itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / mRows;
        if (pageWidth() > 0) {
            // Starts at the first item of the page at the left edge and ends after the page at the
            // right edge. Width 1000, offset 1500 and 8 items per page give items 8 to 23 (pages 1
            // and 2), while offset 1000 gives only 8 to 15.
            int first = mOffsetX / pageWidth() * pageSize;
            int last = Math.min(getItemCount(), ((mOffsetX + pageWidth() - 1) / pageWidth() + 1) * pageSize);
            for (int position = first; position < last; position++) {
                int page = position / pageSize;
                int row = position % pageSize / mColumns;
                int column = position % mColumns;
                View view = recycler.getViewForPosition(position);
                addView(view);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                view.measure(View.MeasureSpec.makeMeasureSpec(itemWidth - lp.leftMargin - lp.rightMargin, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(itemHeight - lp.topMargin - lp.bottomMargin, View.MeasureSpec.EXACTLY));
                // Page start relative to the scroll, plus the padding and the column's share.
                int left = page * pageWidth() - mOffsetX + getPaddingLeft() + column * itemWidth;
                int top = getPaddingTop() + row * itemHeight;
                layoutDecoratedWithMargins(view, left, top, left + itemWidth, top + itemHeight);
            }
        }
        // Iterates a copy because recycling removes entries from the scrap list; this recycles the
        // views that fill did not add back.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Keeps the offset within 0..maxOffset; returning less than dx (offset 100, dx -300
        // consumes -100) tells RecyclerView the edge was reached.
        int consumed = Math.max(-mOffsetX, Math.min(dx, maxOffset() - mOffsetX));
        mOffsetX += consumed;
        fill(recycler);
        return consumed;
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return mOffsetX;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return pageWidth();
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return pageCount() * pageWidth();
    }
}
