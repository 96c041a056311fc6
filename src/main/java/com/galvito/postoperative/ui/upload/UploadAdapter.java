/*
 * Binds local customer records into the archive row layout for the upload list, hiding the row's
 * model and album buttons and showing a selection mark on each row. Selection comes from a boolean
 * array shared with the caller and indexed by adapter position, so the caller changes entries and
 * refreshes the list. The array must be at least as long as the data. Avatars load from the app's
 * local image directory, with a default picture while loading and on error.
 */
package com.galvito.postoperative.ui.upload;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selrenix.library.utils.UnitUtils;
import com.selrenix.library.widget.RoundRectImageView;
import com.galvito.postoperative.R;
import com.galvito.postoperative.app.AppApplication;
import com.galvito.postoperative.base.BaseRecyclerAdapter;
import com.galvito.postoperative.base.BaseViewHolder;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.utils.FileUtils;

import java.util.List;

/**
 * 图片库列表
 */

public class UploadAdapter extends BaseRecyclerAdapter<Customer> {

    private Activity context;
    /**
     * Selection flags, one per position; read on every bind.
     */
    private boolean[] selectId;

    public UploadAdapter(Activity context, List<Customer> mData, boolean[] selectId) {
        super(R.layout.item_archive, mData);
        this.context = context;
        this.selectId = new boolean[mData.size()];
        // Keeps the caller's own array, so selection changes made by the caller show on the next
        // bind.
        this.selectId = selectId;
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, Customer item) {
        RoundRectImageView imageView = holder.getView(R.id.roundRectImageView);
        // A transparent foreground keeps the shared row layout from showing any overlay on this
        // screen.
        Drawable resDrawable = context.getDrawable(R.color.transparent);
        holder.getView(R.id.relativeLayout_user_info).setForeground(resDrawable);

        RequestOptions options = new RequestOptions()
                .error(R.mipmap.photos_default)
                .placeholder(R.mipmap.photos_default);
        // Path is the local image directory followed by the stored file name; a missing file shows
        // the default image.
        Glide.with(AppApplication.app).load(FileUtils.getImagePath(context) + item.getHeadImg()) //不可为空,否则使用默认图
                .apply(options)
                .into(imageView);
        /** 用户名*/
        holder.getView(R.id.textView_user_name).setVisibility(View.VISIBLE);
        holder.setText(R.id.textView_user_name, item.getRealName());
        // Leaves 30dp free on the right of the name.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.getView(R.id.textView_user_name).getLayoutParams();
        layoutParams.setMargins(0, 0, UnitUtils.dip2px(context, 30), 0);
        holder.getView(R.id.textView_user_name).setLayoutParams(layoutParams);

        ImageView imageViewCollect = holder.getImageView(R.id.imageView_collect);

        holder.getView(R.id.button_model).setVisibility(View.GONE);
        holder.getView(R.id.button_album).setVisibility(View.GONE);
        ImageView imageViewArrowRight = holder.getImageView(R.id.imageView_right);
        imageViewArrowRight.setVisibility(View.VISIBLE);
        // Chooses the selected or unselected mark from the shared array at this position.
        if (selectId[position]) {
            imageViewArrowRight.setImageResource(R.mipmap.case_chose_sel);
        } else {
            imageViewArrowRight.setImageResource(R.mipmap.case_chose_nor);
        }
        /*****收藏状态处理*/
        if (item.getCollect() == 1) {
            imageViewCollect.setImageResource(R.mipmap.collect_sel);
        } else {
            imageViewCollect.setImageResource(R.mipmap.collect_nor);
        }
    }
}
