/*
 * Drives a RecyclerView where every row uses one layout resource. onCreateViewHolder inflates that
 * layout and passes the view to the subclass's holder factory; onBindViewHolder gives each holder
 * the click listener and the item through both build overloads.
 */
package com.selrenix.library.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {


    protected List<T> mData;

    private int resource;

    protected OnItemListener mItemListener;
    protected Context mContext;

    public RecyclerAdapter(List<T> data, int res) {
        this.mData = data;
        this.resource = res;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // mContext is only filled once the first holder is created, so it is null before any row
        // exists.
        mContext = parent.getContext();
        // Passing the parent with attachToRoot false applies the parent's layout params while
        // leaving attachment to the RecyclerView.
        return holder(LayoutInflater.from(parent.getContext()).inflate(resource, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setOnItemClickListener(mItemListener);
        // A null item skips both build calls, leaving the recycled holder's previous content.
        if (mData.get(position) != null) {
            // Both overloads run on each bind, the form with the whole list first, so a holder may
            // implement either one.
            holder.build(mData.get(position), position, mData);
            holder.build(mData.get(position), position);
        }
    }


    public void setOnItemClickListener(OnItemListener itemListener) {
        this.mItemListener = itemListener;
    }


    public abstract BaseViewHolder holder(View view, int type);


    @Override
    public int getItemCount() {
        // The list must be non-null; unlike MutiRecyclerAdapter there is no null check and no
        // placeholder row.
        return mData.size();
    }
}
