package com.galvito.postoperative.base;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * BRVAH adapter of the selectable lists, which keep their selection in a boolean[] indexed like
 * the data.
 */
public abstract class BaseAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    public BaseAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /**
     * Redraws the rows with a new selection; adapters that show one take it first.
     */
    public void notifyDataSetChanged(boolean[] selectId) {
        notifyDataSetChanged();
    }
}
