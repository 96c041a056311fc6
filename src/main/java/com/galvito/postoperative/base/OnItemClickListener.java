package com.galvito.postoperative.base;

import android.view.View;

/**
 * Row click of a BaseRecyclerAdapter: the clicked view and the row's position.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
