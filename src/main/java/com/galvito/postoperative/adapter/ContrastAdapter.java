/*
 * Renders each Contrast record as a row with two images loaded from the contrast folder, a
 * formatted creation date, an optional remark, a selection marker and a collect icon. In selection
 * mode the marker is shown, and its picture comes from a list of booleans kept in the same order
 * as the adapter's data. Outside that mode the marker is hidden and that list is not kept. Taps on
 * the listed child views are registered with the base adapter, which reports them to the
 * child-click listener the host sets.
 */
package com.galvito.postoperative.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrenix.library.widget.SquareImageView;
import com.galvito.postoperative.R;
import com.galvito.postoperative.app.AppApplication;
import com.galvito.postoperative.model.Contrast;
import com.galvito.postoperative.utils.FileUtils;
import com.galvito.postoperative.utils.Utils;

import java.util.List;

public class ContrastAdapter extends BaseQuickAdapter<Contrast, BaseViewHolder> {
    private Activity context;
    /**
     * One selection flag per data item, in the same order; stays null unless the adapter was built
     * with isChose true.
     */
    private List<Boolean> mChoseState;
    private boolean isChose;

    public ContrastAdapter(Activity context, List<Contrast> data, List<Boolean> choseState, boolean isChose) {
        super(R.layout.item_contrast, data);
        this.context = context;
        this.isChose = isChose;
        if (isChose) {
            this.mChoseState = choseState;
        }
        // Registering these ids routes taps on them to the adapter's child-click listener instead
        // of the row's item click.
        addChildClickViewIds(R.id.imageView_delete, R.id.imageView_collect, R.id.imageView_remark, R.id.imageView_chose, R.id.imageView, R.id.imageView_1, R.id.imageView_2);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Contrast item) {
        SquareImageView imageViewRight1 = (SquareImageView) helper.getView(R.id.imageView_1);
        SquareImageView imageViewRight2 = (SquareImageView) helper.getView(R.id.imageView_2);

        RequestOptions apply = new RequestOptions()
                .placeholder(R.mipmap.photos_default)
                .error(R.mipmap.photos_default);

        // The image name stored on the record is appended to the contrast directory path to form
        // the file Glide loads; the default photo shows while loading and on error.
        Glide.with(AppApplication.app)
                .load(FileUtils.getContrastPath(context) + item.getImageOne())
                .apply(apply)
                .into(imageViewRight1);

        Glide.with(AppApplication.app)
                .load(FileUtils.getContrastPath(context) + item.getImageTwo())
                .apply(apply)
                .into(imageViewRight2);

        TextView textViewDate = (TextView) helper.getView(R.id.textView_date);
        TextView textViewRemark = (TextView) helper.getView(R.id.textView_remark);
        ImageView imageViewRemark = (ImageView) helper.getView(R.id.imageView_chose);
        ImageView imageViewCollect = (ImageView) helper.getView(R.id.imageView_collect);

        textViewDate.setText(Utils.dateFormat(item.getCreateTime()));
        // A null or empty remark sets the text to an empty string, so a recycled row does not keep
        // the remark of an earlier item.
        if (item.getRemark() != null && !item.getRemark().isEmpty()) {
            textViewRemark.setText(item.getRemark());
        } else {
            textViewRemark.setText("");
        }

        if (isChose) {
            imageViewRemark.setVisibility(View.VISIBLE);
            // The flag is looked up by the item's index in the data, so the flag list must be at
            // least as long as the data; a null or empty list leaves the marker image as it was.
            if (mChoseState != null && mChoseState.size() > 0) {
                if (mChoseState.get(getData().indexOf(item))) {
                    imageViewRemark.setImageResource(R.mipmap.case_chose_sel);
                } else {
                    imageViewRemark.setImageResource(R.mipmap.case_chose_nor);
                }
            }
        } else {
            imageViewRemark.setVisibility(View.GONE);
        }

        // A collect value of 1 shows the selected icon; any other value shows the normal one.
        if (item.getCollect() == 1) {
            imageViewCollect.setImageResource(R.mipmap.collect_sel);
        } else {
            imageViewCollect.setImageResource(R.mipmap.collect_nor);
        }
    }
}
