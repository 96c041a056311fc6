/*
 * Shows a grid of project items whose adapter and column count depend on a class value passed in
 * the arguments. newInstance stores that value and two lists, and init clears the three field
 * lists, refills them from the arguments and attaches the grid. setList later swaps the current
 * page's items and refreshes the adapter.
 */
package com.galvito.postoperative.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.selrenix.library.base.BaseFragment;
import com.galvito.postoperative.R;
import com.galvito.postoperative.adapter.ProjectOneAdapter;
import com.galvito.postoperative.adapter.ProjectTwoAdapter;
import com.galvito.postoperative.model.Item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 工程Fragment
 */
public class ProjectItemFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Holds Items for class 1; mPageList holds Item.Projects for every other class, and mAllList
     * always receives the second list.
     */
    private List<Item> mCurrentPageList = new ArrayList<>();
    private List<Item.Projects> mPageList = new ArrayList<>();
    private List<Item> mAllList = new ArrayList<>();
    private RecyclerView.Adapter mAdapter;
    private Context mContext;
    private String mParam2;
    private int mClass;

    public ProjectItemFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param list   Parameter 2.
     * @return A new instance of fragment ProjectItemFragment.
     */
    public static ProjectItemFragment newInstance(int param1, List<?> list, List<?> list2) {
        ProjectItemFragment fragment = new ProjectItemFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putSerializable(ARG_PARAM2, (Serializable) list);
        args.putSerializable(ARG_PARAM3, (Serializable) list2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mClass = getArguments().getInt(ARG_PARAM1);
        // The lists are cleared and refilled in place rather than replaced, so an adapter built on
        // an earlier run of init was given these same list objects.
        mCurrentPageList.clear();
        mPageList.clear();
        mAllList.clear();
        // Class 1 reads the first list as Item and any other class reads it as Item.Projects; for
        // example, class 2 fills mPageList, gets 3 columns and a ProjectTwoAdapter.
        if (mClass == 1) {
            mCurrentPageList.addAll((Collection<? extends Item>) getArguments().getSerializable(ARG_PARAM2));
        } else {
            mPageList.addAll((Collection<? extends Item.Projects>) getArguments().getSerializable(ARG_PARAM2));
        }

        mAllList.addAll((Collection<? extends Item>) getArguments().getSerializable(ARG_PARAM3));
        GridLayoutManager layoutManager;
        if (1 == mClass) {
            layoutManager = new GridLayoutManager(mContext, 4);
            // The adapter is built only once per fragment instance and reused if init runs again.
            if (mAdapter == null)
                mAdapter = new ProjectOneAdapter(mContext, mCurrentPageList, mAllList);
        } else if (2 == mClass) {
            layoutManager = new GridLayoutManager(mContext, 3);
            if (mAdapter == null)
                mAdapter = new ProjectTwoAdapter(mContext, mPageList);
        } else {
            layoutManager = new GridLayoutManager(mContext, 4);
        }
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_project_item;
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    /**
     * Needs init to have run, since mAdapter is used directly; the new items replace the contents
     * of mCurrentPageList, which only the class 1 adapter was given.
     */
    public void setList(List<Item> list) {
        mCurrentPageList.clear();
        mCurrentPageList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }
}
