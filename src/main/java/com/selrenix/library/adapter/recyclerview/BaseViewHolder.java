/*
 * A RecyclerView view holder base that sends clicks on the whole item view to an optional
 * listener, with the item's current layout position. Binding is left to subclasses through build.
 */
package com.selrenix.library.adapter.recyclerview;

import android.view.View;

import android.support.v7.widget.RecyclerView;

import java.util.List;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    private OnItemListener itemListener;

    public BaseViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    // The position is read at click time, not at bind time.
                    itemListener.onItem(v, getLayoutPosition());
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemListener listener) {
        itemListener = listener;
    }

    public abstract void build(T t, int position);

    /**
     * This list overload does nothing unless overridden.
     */
    public void build(T t, int position, List<T> list) {

    }
}
