/*
 * Adapts a List to a RecyclerView with one row layout: onCreateViewHolder inflates it into a
 * BaseViewHolder, and onBindViewHolder attaches the tap handler and then passes the holder,
 * position and item to the subclass's three-argument onBindViewHolder.
 */
package com.galvito.postoperative.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * List adapter of the old screens: one layout for every row, rows bound by
 * onBindViewHolder(holder, position, item). A tap on a row goes to onItemClickListener.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private final int mLayoutResId;
    private final List<T> mData;
    /**
     * Read when the row is tapped, not when it is bound, so a listener set or cleared after the
     * rows are drawn applies to the next tap without a rebind.
     */
    protected OnItemClickListener onItemClickListener;

    public BaseRecyclerAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // The handler reports the position this row was last bound with, captured through the
        // final parameter.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        onBindViewHolder(holder, position, mData.get(position));
    }

    public abstract void onBindViewHolder(BaseViewHolder holder, int position, T item);

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the mData.get call in onBindViewHolder is never reached
        // for it.
        return mData == null ? 0 : mData.size();
    }
}
