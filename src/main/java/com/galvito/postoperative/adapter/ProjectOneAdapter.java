/*
 * Shows one page of top-level Item choices as tappable image tiles in a recycler list. Rows come
 * from the current-page list, but selections are counted across the full list, so choice state is
 * shared by every page built from the same Item objects. A tap toggles the item's choice, clears
 * its sub-projects when the item is being turned off, posts a ClickOneEvent on the default
 * EventBus, and redraws every row. Each tile then shows the item's selected or normal image.
 * Turning off the last chosen item is refused with a toast, though the event is still posted.
 */
package com.galvito.postoperative.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.selrenix.library.utils.Logger;
import com.galvito.postoperative.R;
import com.galvito.postoperative.event.ClickOneEvent;
import com.galvito.postoperative.model.Item;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProjectOneAdapter extends RecyclerView.Adapter<ProjectOneAdapter.ViewHolder> {
    private Context context;
    private List<Item> mCurrentPageList;
    /**
     * Used only to count chosen items. Its objects may also be in mCurrentPageList, so a choice
     * set through one list shows in the other.
     */
    private List<Item> mAllList;

    public ProjectOneAdapter(Context context, List<Item> currentPageList, List<Item> allList) {
        this.context = context;
        this.mCurrentPageList = currentPageList;
        this.mAllList = allList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_project_item_one, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int pos) {
        final Item item = mCurrentPageList.get(pos);
        viewHolder.tvName.setText(item.getPart());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Logger.e("=================点击了" + pos);
                // Only deselection is checked. When this item is the one chosen item overall, it
                // stays chosen. The event and the refresh still happen, so listeners hear of the
                // tap even though nothing changed.
                if (item.isChoice() && getChooseThreeNum() <= 1) {
                    Toast.makeText(context, "至少选择一个", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new ClickOneEvent(item));
                    notifyDataSetChanged();
                    return;
                }
                // When an item is being turned off, each of its sub-projects is cleared first, so
                // no project stays chosen under an unchosen item. Turning an item on leaves its
                // projects as they were.
                for (Item.Projects datum : item.getProject()) {
                    if (item.isChoice()) {
                        datum.setChoice(false);
                    }
                }
                if (item.isChoice()) {
                    item.setChoice(false);
                }else {
                    item.setChoice(true);
                }
                // The event carries the item after its new state is set. notifyDataSetChanged
                // redraws all rows so every tile image matches its choice.
                EventBus.getDefault().post(new ClickOneEvent(item));
                notifyDataSetChanged();
                Logger.e(item.isChoice()+"");
            }
        });
        // Disk caching is off for the tile images. The choice decides whether the selected or the
        // normal image is loaded.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        if (item.isChoice()) {
            Glide.with(context).load(item.getSelImage()).apply(options).into(viewHolder.ivImg);
        } else {
            Glide.with(context).load(item.getNorImage()).apply(options).into(viewHolder.ivImg);
        }
    }

    /**
     * 被选中的几个
     */
    private int getChooseThreeNum() {
        // Counts across mAllList, not the current page, so a choice on another page counts toward
        // the at-least-one rule. For example, with one item chosen on page 2 and this one on page
        // 1 the count is 2, so this one may be turned off.
        int num = 0;
        for (Item item : mAllList) {
            if (item.isChoice()) {
                num++;
            }
        }
        return num;
    }

    @Override
    public int getItemCount() {
        // Only the current page sets the row count. mAllList is never shown.
        return mCurrentPageList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_root)
        LinearLayout llRoot;
        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.tv_name)
        TextView tvName;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
