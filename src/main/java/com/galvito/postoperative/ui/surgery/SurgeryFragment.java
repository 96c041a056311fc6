/*
 * Shows a vertical list of surgery info entries, or a no-data layout when there are none. Tapping
 * an entry opens SurgeryInfoActivity with that entry's content image URL. mData is the one list
 * that the fragment hands to its adapter. fillData replaces its contents in place and then
 * notifies the adapter. fillData may run before init; in that case the items are kept and shown
 * once init builds the adapter.
 */
package com.galvito.postoperative.ui.surgery;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selrenix.library.base.BaseFragment;
import com.galvito.postoperative.R;
import com.galvito.postoperative.model.Surgery;

import java.util.ArrayList;
import java.util.List;

public class SurgeryFragment extends BaseFragment{

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.relativeLayout_no_data)
    RelativeLayout mRelativeLayoutNoData;

    /**
     * Created in the constructor so that fillData can store items before the view exists.
     */
    private List<Surgery.SurgeryItem.SurgeryInfo> mData;

    private SurgeryAdapter mAdapter;

    public static SurgeryFragment getInstance() {
        return new SurgeryFragment();
    }

    public SurgeryFragment(){
        mData = new ArrayList<>();
    }

    /**
     * Passing true shows the no-data layout and hides the list, and false does the reverse. The
     * null checks let this run before the views are bound.
     */
    private void isNotData(boolean isData) {
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(isData ? View.GONE : View.VISIBLE);
        }
        if (mRelativeLayoutNoData != null) {
            mRelativeLayoutNoData.setVisibility(isData ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_surgery;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The adapter is given mData, the same list that fillData later refills before it notifies
        // the adapter.
        mAdapter = new SurgeryAdapter(mContext, mData);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The tapped entry's content image URL is passed under the key "url".
                bundle.putString("url", mData.get(position).getContentImageUrl());
                startActivity(bundle, SurgeryInfoActivity.class);
            }
        });
        // The empty state is decided here and updated again by fillData().
        if(mData != null && mData.size() > 0) {
            isNotData(false);
        } else {
            isNotData(true);
        }
    }

    public void fillData(List<Surgery.SurgeryItem.SurgeryInfo> list) {
        // A null list leaves the data and the empty state unchanged. An empty list clears the data
        // and shows the no-data layout.
        if (list != null) {
            if (mData == null) {
                mData = new ArrayList<>();
            }
            mData.clear();
            mData.addAll(list);
            // mAdapter is null until init runs, and init then sets up the adapter and the empty
            // state from the stored mData itself.
            if (mData != null && mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            isNotData(mData.isEmpty());
        }
    }
}
