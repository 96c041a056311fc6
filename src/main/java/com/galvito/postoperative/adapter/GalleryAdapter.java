/*
 * Adapter for gallery groups. Each row shows the group's subject name and fills a nested list with
 * the group's seconds through a second-level adapter. mType picks which nested adapter is used.
 * uploadMode and pinMode are read at bind time and passed down, so a change reaches only rows
 * bound afterwards.
 */
package com.galvito.postoperative.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrenix.library.adapter.MBaseAdapter;
import com.selrenix.library.widget.NListView;
import com.galvito.postoperative.R;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.model.Gallery;
import com.zxy.tiny.common.Logger;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends MBaseAdapter<Gallery> {

    private Customer mCustomer;

    public int mType; // 1 使用 GallerySec2Adapter，其他使用 GallerySecAdapter
    /**
     * Public flags read in holderView on each bind; after changing them, the rows must be bound
     * again for the change to show.
     */
    public boolean uploadMode = false;
    public boolean pinMode = false;

    public GalleryAdapter(Context context, List<Gallery> list, Customer customer, int type) {
        super(context, list, R.layout.item_photo_repertory);
        this.mType = type;
        this.mCustomer = customer;
    }

    @Override
    protected void newView(View view, int position) {
        view.setTag(new ViewHolder(view));
    }

    @Override
    protected void holderView(View view, final Gallery bean, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.mTvSubjectName.setText(bean.subjectName);

        // With mType 1, GallerySec2Adapter receives the seconds, the row position and uploadMode.
        // Any other value uses GallerySecAdapter, which also receives the customer and pinMode.
        if (mType == 1) {

            List<Gallery.Second> seconds = new ArrayList<>();

            // Builds a new list holding the same Second objects as bean.seconds, so the nested
            // adapter gets its own list but shares the elements.
            for (int i = 0; i < bean.seconds.size(); i++) {
                Gallery.Second sec = new Gallery.Second();
                sec = bean.seconds.get(i);

                seconds.add(sec);
                Logger.e(sec + "====111====" + bean.seconds.get(i));
            }
            // position is this outer row's index, handed to the nested adapter alongside the
            // copied list.
            GallerySec2Adapter stateAdapter = new GallerySec2Adapter(mContext, seconds, position, uploadMode);
            holder.mLvStage.setAdapter(stateAdapter);

        } else {

            List<Gallery.Second> seconds = new ArrayList<>();

            for (int i = 0; i < bean.seconds.size(); i++) {
                Gallery.Second sec = new Gallery.Second();
                sec = bean.seconds.get(i);

                seconds.add(sec);
                Logger.e(sec + "====222===" + bean.seconds.get(i));
            }

            GallerySecAdapter stateAdapter = new GallerySecAdapter(mContext, seconds, mCustomer, pinMode, position, uploadMode);
            holder.mLvStage.setAdapter(stateAdapter);
        }


    }

    static class ViewHolder {
        @BindView(R.id.tv_subject_name)
        TextView mTvSubjectName;
        @BindView(R.id.lv_stage)
        NListView mLvStage;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
