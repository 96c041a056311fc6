/*
 * Binds each shared-message entry to a selectable row with avatar, real name, formatted creation
 * time and a check icon. The check state comes from a boolean array that the host screen passes in
 * and keeps changing, indexed like this adapter's data list. The owner flips flags and refreshes,
 * and each bind reads the flag for its item to pick the icon.
 */
package com.galvito.postoperative.ui.message;

import android.app.Activity;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrenix.library.widget.RoundRectImageView;
import com.galvito.postoperative.R;
import com.galvito.postoperative.app.AppApplication;
import com.galvito.postoperative.base.BaseAdapter;
import com.galvito.postoperative.model.MessageList;
import com.galvito.postoperative.utils.Utils;

import java.util.List;

/**
 * 消息详情
 */
public class MessageInfoAdapter extends BaseAdapter<MessageList, BaseViewHolder> {

    private Activity context;
    /**
     * Same array object as the owner's selection, not a copy.
     */
    private boolean[] selectId;

    public MessageInfoAdapter(Activity context, List<MessageList> data, boolean[] selectId) {
        super(R.layout.item_cloud, data);
        this.context = context;
        this.selectId = new boolean[data.size()];
        // The field ends up holding the caller's array, so both sides see the same flags.
        this.selectId = selectId;
    }

    @Override
    public void convert(BaseViewHolder holder, MessageList item) {
        RoundRectImageView imageViewHead = holder.getView(R.id.roundRectImageView);
        RequestOptions options = new RequestOptions().error(R.mipmap.photos_default).placeholder(R.mipmap.photos_default)
                .dontAnimate();

        Glide.with(AppApplication.app).load(item.getHeadImgUrl()).apply(options).into(imageViewHead);

        TextView textViewSelect = holder.getView(R.id.textView_select);

        holder.setText(R.id.textView_user_name, item.getRealName());

        String date = Utils.dateFormat(item.getCreateTime());
        TextView textViewTime = holder.getView(R.id.textView_time);

        textViewTime.setText(date);

        // The row's index comes from indexOf(item), so when several entries are equal, each of
        // them shows the flag of the first match.
        if (selectId != null && selectId.length > 0) {
            if (selectId[getData().indexOf(item)]) {
                textViewSelect.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.case_chose_sel, 0);
            } else {
                textViewSelect.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.case_chose_nor, 0);
            }
        }


    }

    @Override
    public void notifyDataSetChanged(boolean[] selectId) {
        // Swaps in the given array as the shared selection, then redraws every row with it.
        this.selectId = new boolean[getData().size()];
        this.selectId = selectId;
        notifyDataSetChanged();
    }


}
