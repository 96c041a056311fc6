/*
 * Second level of the cloud list: each Cloud.Group row shows its category name and a nested list
 * of project rows rendered by CloudProjectAdapter. Taps on a project's check icon or title become
 * ProjectEvent posts on the default EventBus. Each event carries the customer row index
 * (parentPosition), this group's index and the project's index, so a subscriber can find the
 * tapped item in the three-level data.
 */
package com.galvito.postoperative.ui.cloud;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galvito.postoperative.R;
import com.galvito.postoperative.views.LastNoLineDecoration;

import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CloudPartAdapter extends BaseQuickAdapter<Cloud.Group, BaseViewHolder> {

    //父级位置
    private int parentPosition;

    public CloudPartAdapter(List<Cloud.Group> data, int parentPosition) {
        super(R.layout.item_archive_part, data);
        this.parentPosition = parentPosition;
    }

    /**
     * This override only delegates to the base class.
     */
    @Override
    public void setList(Collection<? extends Cloud.Group> list) {
        super.setList(list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Cloud.Group item) {
        helper.setText(R.id.textView_part, item.getCateName());
        RecyclerView mRecyclerView = helper.getView(R.id.recyclerView);
        // A new project adapter and layout manager are created on each bind, replacing whatever
        // the recycled view held.
        CloudProjectAdapter mAdapter = new CloudProjectAdapter(item.partyProjectViews);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Decorations stay on a recycled RecyclerView, so without this check every rebind would
        // add another divider.
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(new LastNoLineDecoration(getContext(), LinearLayoutManager.VERTICAL, R.drawable.divider_1dp_fa, 0));
        }
        mRecyclerView.setAdapter(mAdapter);

        //数据选中
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.imageView_check) {
                    // The group index is looked up at tap time from the bound item, and the
                    // project index comes from the child adapter. CHECK comes from the check icon
                    // and CLICK from the title layout.
                    EventBus.getDefault().post(new ProjectEvent(ProjectEvent.Type.CHECK, parentPosition, getItemPosition(item), position));
                } else if (id == R.id.linearLayout_title) {
                    EventBus.getDefault().post(new ProjectEvent(ProjectEvent.Type.CLICK, parentPosition, getItemPosition(item), position));
                }
            }

        });


    }


}
