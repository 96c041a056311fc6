/*
 * A base ListView adapter that inflates one layout resource for each row and leaves binding to
 * subclasses. getView inflates a row only when no recycled view is passed, and calls newView once
 * for that fresh view. It then calls holderView with the item at that position, but only when the
 * item is non-null. setmData replaces the stored list reference without notifying observers.
 */
package com.selrenix.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selrenix.library.base.BaseLibActivity;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected List<T> mData;// 模版对象的数组
    private LayoutInflater mInflater;
    protected BaseLibActivity mContext;
    protected int mRes;// 布局文件的资源ID

    public BaseListAdapter(Context context, List<T> listData, int res) {
        // The cast requires a BaseLibActivity; any other Context throws ClassCastException here.
        mContext = (BaseLibActivity) context;
        mData = listData;
        mInflater = LayoutInflater.from(context);
        mRes = res;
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
        return convertId(position, mData.get(position));
    }

    /**
     * The default id is the position itself, e.g. position 3 gives id 3; override to derive the id
     * from the item.
     */
    protected long convertId(int position, Object object) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated without a parent, so the root layout's XML layout params are not
            // applied.
            convertView = mInflater.inflate(mRes, null, false);
            newView(convertView, position);
        }
        // A null item leaves a recycled view showing whatever it last displayed.
        if (mData.get(position) != null) {
            holderView(convertView, mData.get(position), position);
        }
        return convertView;
    }

    protected abstract void holderView(View convertView, T t, int position);

    protected abstract void newView(View convertView, int position);

    public void setmData(List<T> mData) {
        this.mData = mData;
    }

    public List<T> getData() {
        return mData;
    }
}
