/*
 * Binds each shared-message entry to a row with the sender's avatar, name and creation time, plus
 * a horizontal strip of thumbnails built from that entry's share list. Every row bind builds a
 * fresh nested MessageListAdapter over a copy of the list. That adapter loads each thumbnail
 * through Glide with the same default photo as placeholder and error image.
 */
package com.galvito.postoperative.ui.message;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrenix.library.widget.RoundRectImageView;
import com.galvito.postoperative.R;
import com.galvito.postoperative.app.AppApplication;
import com.galvito.postoperative.model.Message;
import com.galvito.postoperative.model.MessageList;
import com.galvito.postoperative.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<Message.MessageUser, BaseViewHolder> {

    private Activity context;

    public MessageAdapter(Activity context, List<Message.MessageUser> data) {
        super(R.layout.item_message, data);
        this.context = context;
        // Taps on the download label and the content block, and long presses on the parent and the
        // content block, go to the adapter's item-child click and long-click listeners rather than
        // to a whole-row listener.
        addChildClickViewIds(R.id.textView_download, R.id.linearLayout_content);
        addChildLongClickViewIds(R.id.linearLayout_parent, R.id.linearLayout_content);
    }

    @Override
    protected void convert(BaseViewHolder holder, Message.MessageUser item) {
        RoundRectImageView imageViewHead = holder.getView(R.id.imageView_head);
        // A missing or failing avatar URL falls back to the default photo, and dontAnimate stops a
        // fade transition on recycled rows.
        RequestOptions options = new RequestOptions().error(R.mipmap.photos_default).placeholder(R.mipmap.photos_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate();

        // Loading through the application object ties the request to the app's lifetime rather
        // than to this Activity.
        Glide.with(AppApplication.app).load(item.getHeadImageUrl()).apply(options).into(imageViewHead);

        TextView textViewDownload = holder.getView(R.id.textView_download);
        TextView textViewTime = holder.getView(R.id.textView_time);
        LinearLayout linearLayoutContent = holder.getView(R.id.linearLayout_content);

        textViewTime.setText(Utils.millisToDate(item.getCreateTime()));

        holder.setText(R.id.textView_name, item.getBindUserName());

        // Copies the share list into a new list for the nested adapter, so getShareList() must not
        // return null here.
        List<MessageList> list = new ArrayList<>();
        for (int i = 0; i < item.getShareList().size(); i++) {
            list.add(item.getShareList().get(i));
        }

        RecyclerView recyclerViewPic = holder.getView(R.id.recyclerView_pic);

        // An empty share list only hides the strip; an adapter is still attached below, so a
        // recycled view drops the previous row's thumbnails.
        if (list.size() == 0) {
            recyclerViewPic.setVisibility(View.GONE);
        } else {
            recyclerViewPic.setVisibility(View.VISIBLE);
        }
        // A new adapter and layout manager are created on every bind, one pair per row.
        MessageListAdapter adapter = new MessageListAdapter(context, list);
        recyclerViewPic.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recyclerViewPic.setAdapter(adapter);


    }


    /**
     * Adapter for one row's thumbnails: each cell shows one MessageList entry's image, and Glide
     * caches both the original and the decoded image on disk.
     */
    public class MessageListAdapter extends BaseQuickAdapter<MessageList, BaseViewHolder> {
        private Activity context;

        public MessageListAdapter(Activity context, List<MessageList> data) {
            super(R.layout.item_square_image, data);
            this.context = context;

        }

        @Override
        protected void convert(BaseViewHolder holder, MessageList item) {

            ImageView imageView = holder.getView(R.id.imageView);

            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.photos_default).placeholder(R.mipmap.photos_default).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(AppApplication.app).load(item.getHeadImgUrl()).apply(options).into(imageView);

        }
    }
}
