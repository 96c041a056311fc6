/*
 * Lists surgery info items in a vertical RecyclerView, with a no-data layout that replaces the
 * list when it is empty. Tapping an item opens SurgeryInfoActivity with that item's content image
 * URL. fillData refills the shared list in place and updates the adapter and the empty state. It
 * can be called before the view exists, in which case initView picks up the stored items.
 */
package com.galvito.postoperative.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galvito.postoperative.R;
import com.galvito.postoperative.model.Surgery;
import com.galvito.postoperative.ui.surgery.SurgeryAdapter;
import com.galvito.postoperative.ui.surgery.SurgeryInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class ZczSurgeryFragment extends ZczBaseFragment {

    public View mainView;

    /**
     * The adapter is built on this same list object, so it is refilled in place and never
     * reassigned.
     */
    private List<Surgery.SurgeryItem.SurgeryInfo> mData = new ArrayList();
    private SurgeryAdapter mAdapter;

    RecyclerView mRecyclerView;
    RelativeLayout mRelativeLayoutNoData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_surgery, container, false);
        initView();
        return mainView;
    }

    /**
     * Needs mainView inflated first, because every lookup below reads from it.
     */
    public void initView() {
        mRecyclerView = mainView.findViewById(R.id.recyclerView123);
        mRelativeLayoutNoData = mainView.findViewById(R.id.relativeLayout_no_data123);
        mAdapter = new SurgeryAdapter(requireContext(), mData);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // position indexes mData, which is the adapter's own list, so the item matches the
                // row tapped. The activity receives the URL under the key "url".
                bundle.putString("url", mData.get(position).getContentImageUrl());
                ZczSurgeryFragment.this.startActivity(SurgeryInfoActivity.class, bundle);
            }
        });

        // The empty-state view is chosen here from the list's contents at view creation, and again in fillData.
        if (mData != null && mData.size() > 0) {
            isNotData(false);
        } else {
            isNotData(true);
        }
    }

    /**
     * true shows the no-data layout and hides the list. The null checks let fillData call this
     * before initView has found the views.
     */
    private void isNotData(boolean isNotData) {
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(isNotData ? View.GONE : View.VISIBLE);
        }
        if (mRelativeLayoutNoData != null) {
            mRelativeLayoutNoData.setVisibility(isNotData ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A null list is ignored and keeps the current items, while an empty list shows the no-data
     * layout. Before the view exists, the items are only stored.
     */
    public void fillData(List<Surgery.SurgeryItem.SurgeryInfo> mData, int position) {
        if (null != mData) {
            // Refill in place so the adapter keeps seeing the same list
            this.mData.clear();
            this.mData.addAll(mData);
            if (this.mData != null && mAdapter != null) {
                this.mAdapter.notifyDataSetChanged();
            }
            // The empty state is recomputed after every refill, so emptying the list brings back
            // the no-data layout.
            isNotData(this.mData.isEmpty());
        }
    }
}
