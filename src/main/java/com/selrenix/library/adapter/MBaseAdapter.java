/*
 * Backs a ListView-style adapter with a plain List. getView inflates the layout resource only when
 * no view is being recycled, calls newView once for that fresh view, then calls holderView for
 * every non-null item, so subclasses put one-time setup in newView and per-item binding in
 * holderView. Item IDs come from convertId, which subclasses may override.
 */
package com.selrenix.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selrenix.library.base.BaseActivity;

import java.util.List;

public abstract class MBaseAdapter<T> extends BaseAdapter {

    protected BaseActivity mContext;
    protected List<T> mData;
    protected int mRes;

    private LayoutInflater mInflater;

    public MBaseAdapter(Context context, List<T> data, int res) {
        // The cast throws ClassCastException unless the context is a BaseActivity, so only
        // activities deriving from it can host this adapter.
        this.mContext = (BaseActivity) context;
        this.mData = data;
        this.mInflater = LayoutInflater.from(context);
        this.mRes = res;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // With the default convertId the ID equals the position, e.g. position 3 reports ID 3.
        return convertId(position, mData.get(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with no parent means the layout root's own layout attributes are not
            // applied.
            convertView = mInflater.inflate(mRes, null, false);
            // Runs only for a newly inflated view, never for a recycled one, so anything that
            // varies per item must be set in holderView.
            newView(convertView, position);
        }
        // A null item skips holderView, so a recycled view keeps whatever the previous item put
        // into it.
        if (mData.get(position) != null) {
            holderView(convertView, mData.get(position), position);
        }
        return convertView;
    }


    /**
     * The list is swapped without notifying observers; callers call notifyDataSetChanged
     * themselves for the list to redraw.
     */
    public void setmData(List<T> mData) {
        this.mData = mData;
    }

    public List<T> getData() {
        return mData;
    }

    protected long convertId(int position, Object object) {
        return position;
    }

    protected abstract void holderView(View convertView, T item, int position);

    protected abstract void newView(View convertView, int position);

}
