/*
 * Recycler adapter for downloadable customer rows. Each row shows the head image loaded with
 * Glide, using the default image while loading or on error, plus the real name, a time and a
 * selected or unselected marker. The marker is read from the selectId flags at the row's position.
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
import com.galvito.postoperative.dto.CustomerBasic;
import com.galvito.postoperative.utils.Utils;

import java.util.List;

public class DownloadAdapter extends BaseRecyclerAdapter<CustomerBasic.Custom> {

    /**
     * Holds the caller's array itself, so flags the caller changes show up when rows are bound
     * again; it needs an entry for every bound position.
     */
    private boolean[] selectId;
    private Activity context;


    public DownloadAdapter(Activity context, int layoutResId, List<CustomerBasic.Custom> data, boolean[] selectId) {
        super(layoutResId, data);
        this.context =context;
        this.selectId=new boolean[data.size()];
        this.selectId=selectId;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position, CustomerBasic.Custom item) {
        RoundRectImageView imageView = (RoundRectImageView) holder.getView(R.id.roundRectImageView);
        RequestOptions myOptions = new RequestOptions()
                .error(R.mipmap.default_img)
                .placeholder(R.mipmap.default_img);
        Glide.with(context).load(item.getHeadImgUrlStr()).apply(myOptions).into(imageView);
        ImageView imgEnd=holder.getImageView(R.id.imageView_right);

        holder.setText(R.id.textView_user_name, item.getRealName());
        // When uploadTime is zero or negative, the preformatted getTimeFormat string is shown;
        // otherwise the timestamp is formatted by Utils.dateFormat.
        if (item.getUploadTime()<=0){
            holder.setText(R.id.textView_time, item.getTimeFormat());
        }else{
            holder.setText(R.id.textView_time, Utils.dateFormat(item.getUploadTime()));
        }

        if(selectId[position]){
            imgEnd.setImageResource(R.mipmap.data_choose);
        }else{
            imgEnd.setImageResource(R.mipmap.data_choose_no);
        }
    }
}
