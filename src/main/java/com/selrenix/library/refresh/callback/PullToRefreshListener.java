package com.selrenix.library.refresh.callback;

/**
 * Callbacks of PullToRefreshRecyclerView. Each call must be answered with the view's matching
 * complete/fail method, which ends the indicator.
 */
public interface PullToRefreshListener {

    /**
     * The list was pulled down past the header and released.
     */
    void onRefresh();

    /**
     * The list was scrolled to its end.
     */
    void onLoadMore();
}
