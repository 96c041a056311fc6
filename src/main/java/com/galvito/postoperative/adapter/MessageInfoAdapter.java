/*
 * Binds MessageList entries to recycler rows that show a head image, a real name, a formatted time
 * and a selection mark. Selection state is not stored on the items. It lives in a boolean array
 * passed in by the caller and indexed by row position. The caller's array is kept by reference, so
 * any change the caller makes shows in the marks on the next bind.
 */
package com.galvito.postoperative.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selrenix.library.widget.RoundRectImageView;
import com.galvito.postoperative.R;
import com.galvito.postoperative.base.BaseRecyclerAdapter;
import com.galvito.postoperative.base.BaseViewHolder;
import com.galvito.postoperative.model.MessageList;
import com.galvito.postoperative.utils.Utils;

import java.util.List;

public class MessageInfoAdapter extends BaseRecyclerAdapter<MessageList> {
    private Activity context;
    /**
     * Must hold at least as many entries as there are rows, since onBindViewHolder indexes it by
     * position. A shorter array throws ArrayIndexOutOfBoundsException.
     */
    private boolean [] selectId;
    public MessageInfoAdapter(Activity context, int layoutResId, List<MessageList> data,
                              boolean [] selectId) {
        super(layoutResId, data);
        this.context = context;
        this.selectId = new boolean[data.size()];
        // The caller's own array object is stored, so this adapter and the caller read and write
        // the same flags.
        this.selectId = selectId;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position,MessageList messageList) {
        RoundRectImageView roundRectImageView = (RoundRectImageView) holder.getView(R.id.roundRectImageView);
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.default_img)
                .placeholder(R.mipmap.default_img);

        Glide.with(context).load(messageList.getHeadImgUrl()).apply(options).into(roundRectImageView);
        ImageView imageView_select = holder.getImageView(R.id.imageView_right);

        holder.setText(R.id.textView_user_name, messageList.getRealName());
        holder.setText(R.id.textView_time, Utils.dateFormat(messageList.getCreateTime()));

        // Both branches set an image, so a recycled row never keeps the mark from the entry it
        // showed before.
        if (selectId[position]){
            imageView_select.setImageResource(R.mipmap.data_choose);
        }else {
            imageView_select.setImageResource(R.mipmap.data_choose_no);
        }

    }
}
