/*
 * Shows a customer's gallery entries in a ListView, with a footer that opens ProjectActivity for
 * that customer. newInstance puts a type and the customer in the arguments, init reads them and
 * builds the adapter over the mData list, and fillData later replaces that list's contents and
 * refreshes the view.
 */
package com.galvito.postoperative.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.selrenix.library.base.BaseFragment;
import com.galvito.postoperative.R;
import com.galvito.postoperative.activity.ProjectActivity;
import com.galvito.postoperative.adapter.GalleryAdapter;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.model.Gallery;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地图库Fragment
 */
public class GalleryFragment extends BaseFragment {

    @BindView(R.id.lv)
    ListView mLv;

    private GalleryAdapter mAdapter;    // 适配器
    private List<Gallery> mData = new ArrayList<>();
    private int mType;
    private Customer mCustomer;

    public static GalleryFragment newInstance(int type, Customer customer) {
        GalleryFragment galleryFragment = new GalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putSerializable("customer", customer);
        galleryFragment.setArguments(bundle);
        return galleryFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_photo_repertory;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Expects the arguments set by newInstance, under the type and customer keys.
        mType = getArguments().getInt("type");
        mCustomer = (Customer) getArguments().getSerializable("customer");
        mAdapter = new GalleryAdapter(mContext, mData, mCustomer, mType);
        View footerView = LayoutInflater.from(mContext).inflate(R.layout.layout_create_project, null);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The customer is handed on to ProjectActivity in a fresh bundle under the same
                // key.
                Bundle bundle = new Bundle();
                bundle.putSerializable("customer", mCustomer);
                startActivity(bundle, ProjectActivity.class);
            }
        });
        mLv.addFooterView(footerView);
        mLv.setAdapter(mAdapter);
    }

    /**
     * A null list is ignored. New items are copied into mData instead of replacing it, so the list
     * object handed to the adapter in init stays the same; if this runs before init, the data is
     * only stored and the adapter gets it when init creates it.
     */
    public void fillData(List<Gallery> data) {
        if (data != null) {
            if (mData == null) {
                mData = new ArrayList<>();
            }
            mData.clear();
            mData.addAll(data);
            if (mData != null && mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
