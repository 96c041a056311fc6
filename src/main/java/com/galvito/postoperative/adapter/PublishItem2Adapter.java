/*
 * Draws each CateView as a cell whose background and text color follow the item's select flag,
 * with a delete button only on custom entries. Taps on the cell body and on the delete button are
 * registered as child clicks, so the host's child-click listener decides what selecting or
 * removing does.
 */
package com.galvito.postoperative.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galvito.postoperative.R;
import com.galvito.postoperative.model.CateView;

import java.util.List;

public class PublishItem2Adapter extends BaseQuickAdapter<CateView, BaseViewHolder> {
    private Activity context;

    public PublishItem2Adapter(Activity context, List<CateView> data) {
        super(R.layout.item_publish_item_item2, data);
        this.context = context;
        addChildClickViewIds(R.id.imageView_delete, R.id.relativeLayout_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CateView item) {
        RelativeLayout rl = (RelativeLayout) helper.getView(R.id.relativeLayout_item);
        TextView viewName = (TextView) helper.getView(R.id.textView_name);
        ImageView imageViewDelete = (ImageView) helper.getView(R.id.imageView_delete);
        viewName.setText(item.getName());

        // An isCustom value of 0 hides the delete button; any other value, such as 1, shows it.
        if (item.getIsCustom() == 0) {
            imageViewDelete.setVisibility(View.GONE);
        } else {
            imageViewDelete.setVisibility(View.VISIBLE);
        }

        // Both branches set the background and the text color, so a recycled cell never keeps the
        // look of the other state.
        if (item.isSelect()) {
            rl.setBackgroundResource(R.drawable.shape_publish_item_sel);
            viewName.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            rl.setBackgroundResource(R.drawable.shape_publish_item_nor);
            viewName.setTextColor(ContextCompat.getColor(context, R.color.deep_gray_light));
        }
    }
}
