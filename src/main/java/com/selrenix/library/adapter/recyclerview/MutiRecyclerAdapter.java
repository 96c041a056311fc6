/*
 * Binds list items into BaseViewHolder rows and hands every holder the shared click listener;
 * subclasses supply onCreateViewHolder. A null or empty list still reports one row, which is bound
 * without calling build.
 */
package com.selrenix.library.adapter.recyclerview;

import android.support.v7.widget.RecyclerView;

import java.util.List;

public abstract class MutiRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected List<T> mData;
    protected OnItemListener itemListener;

    public MutiRecyclerAdapter(List<T> data) {
        this.mData = data;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The listener is set before the bounds check, so the single row shown for an empty list
        // also gets it.
        holder.setOnItemClickListener(itemListener);
        if (mData != null && position < mData.size())
            holder.build(mData.get(position),position);
    }


    public void setOnItemClickListener(OnItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getItemCount() {
        // An empty list gives a count of 1, and position 0 then fails the position < size check in
        // onBindViewHolder.
        if (mData != null && mData.size() > 0)
            return mData.size();
        else
            return 1;
    }
}
