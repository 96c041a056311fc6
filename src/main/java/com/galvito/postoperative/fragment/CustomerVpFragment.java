/*
 * Shows a list of History records as a three-column grid of tappable labels, one page of a
 * customer detail pager. newInstance packs a type value, a page number, a page size and the list
 * into the arguments, onCreate unpacks them into fields, and init binds the list to the adapter.
 * Tapping a label flips its seen flag, posts a HistoryEvent with the list and the stored values on
 * the default EventBus, and redraws the grid so the label switches between blue and gray.
 */
package com.galvito.postoperative.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrenix.library.base.BaseFragment;
import com.galvito.postoperative.R;
import com.galvito.postoperative.event.HistoryEvent;
import com.galvito.postoperative.model.History;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 客户详情ViewPager的Fragment
 */
public class CustomerVpFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PAGE = "page";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PAGESIZE = "pageSize";

    private int mParam1;
    private List<History> mList;
    private int page, pageSize;


    public CustomerVpFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment CustomerVpFragment.
     */
    public static CustomerVpFragment newInstance(int param1, int page, int pageSize, List<History> list) {
        CustomerVpFragment fragment = new CustomerVpFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putInt(ARG_PAGE, page);
        args.putInt(ARG_PAGESIZE, pageSize);
        // The list is stored as Serializable, so the List implementation passed in must be
        // serializable or this cast throws.
        args.putSerializable(ARG_PARAM2, (Serializable) list);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getInt(ARG_PARAM1);
            page = getArguments().getInt(ARG_PAGE);
            pageSize = getArguments().getInt(ARG_PAGESIZE);
            // Unchecked cast back to the list stored under ARG_PARAM2; it is null when none was
            // passed.
            mList = (List<History>) getArguments().getSerializable(ARG_PARAM2);
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new MyAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.setNewData(mList);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped item is taken from the adapter's own data at that position and its
                // flag is flipped in place, so each tap toggles it: seen becomes unseen and back
                // again.
                History history = (History) adapter.getData().get(position);
                history.setIsSee(!history.getIsSee());
                // The event carries mList, with mParam1 as the event type and the page values this
                // fragment was created with.
                EventBus.getDefault().post(new HistoryEvent(mList, mParam1, page, pageSize));
                // Redraws every row, which is where convert repaints the toggled label.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_info_vp;
    }

    private MyAdapter mAdapter;

    public class MyAdapter extends BaseQuickAdapter<History, BaseViewHolder> {

        public MyAdapter() {
            super(R.layout.item_customer_info_vp);
        }

        @Override
        protected void convert(BaseViewHolder helper, History item) {
            helper.setText(R.id.tv_name, item.getContent());
            // Seen items get the blue border and blue text; unseen ones get the gray border and
            // deep gray text.
            if (item.getIsSee()) {
                helper.setBackgroundResource(R.id.tv_name, R.drawable.blue_border_small_rectangle_bg);
                helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.blue));
            } else {
                helper.setBackgroundResource(R.id.tv_name, R.drawable.gray_border_small_rectangle_bg);
                helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.deep_gray));
            }
        }
    }
}
