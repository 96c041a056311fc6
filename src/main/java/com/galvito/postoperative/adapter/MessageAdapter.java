/*
 * Binds Message.MessageUser entries to recycler rows that show a head image, a name, a creation
 * time and two clickable text views. Each bind loads the head image through Glide, formats the
 * time, and attaches listeners that forward to the inherited onItemClickListener. Taps on the
 * label and content views pass the row position. Long presses on the row container or the content
 * view cast that same listener to OnLongClickListener, so the listener given to this adapter must
 * implement both interfaces or a long press throws ClassCastException.
 */
package com.galvito.postoperative.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.selrenix.library.widget.RoundRectImageView;
import com.galvito.postoperative.R;
import com.galvito.postoperative.base.BaseRecyclerAdapter;
import com.galvito.postoperative.base.BaseViewHolder;
import com.galvito.postoperative.base.OnLongClickListener;
import com.galvito.postoperative.model.Message;
import com.galvito.postoperative.utils.Utils;

import java.util.List;

public class MessageAdapter extends BaseRecyclerAdapter<Message.MessageUser> {
    private Activity context;

    public MessageAdapter(Activity context, int layoutResId, List<Message.MessageUser> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder,
                                 final int position,final Message.MessageUser messageUser) {

        RoundRectImageView roundRectImageView = (RoundRectImageView) holder.getView(R.id.imageView_head);

        // The default image is used both while loading and on failure. DiskCacheStrategy.ALL keeps
        // the source and the resized image on disk, so scrolling back does not fetch a head image
        // again.
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.default_img)
                .placeholder(R.mipmap.default_img)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(context).load(messageUser.getHeadImageUrl()).apply(options).into(roundRectImageView);

        TextView text_label = holder.getTextView(R.id.textView_download);
        TextView text_time = holder.getTextView(R.id.textView_time);
        TextView text_content = holder.getTextView(R.id.textView_content);
        text_time.setText(Utils.millisToDate(messageUser.getCreateTime()));
        holder.setText(R.id.textView_name, messageUser.getBindUserName());
        // Listeners are replaced on every bind. position is captured as final, so a tap reports
        // the index the row had when it was last bound.
        text_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, position);
            }
        });
        text_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, position);
            }
        });

        ((LinearLayout)holder.getView(R.id.linearLayout_parent)).setOnLongClickListener(new View.OnLongClickListener() {
            // The position argument here is always 0, so the receiver has to tell rows apart
            // through the view v.
            @Override
            public boolean onLongClick(View v) {
                ((OnLongClickListener) onItemClickListener).onLongClick(v,0);
                return true;
            }
        });

        // The content view also has a click listener. Returning true consumes the long press, so
        // it does not also count as a click.
        text_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ((OnLongClickListener) onItemClickListener).onLongClick(v,0);
                return true;
            }
        });
    }
}
