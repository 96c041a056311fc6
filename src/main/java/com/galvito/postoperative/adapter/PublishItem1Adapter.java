/*
 * Shows each CateView category with its name and an icon in the selected or normal form given by
 * the item's select flag. The constructor keeps its own reference to the same list it hands to the
 * base adapter, and binding looks items up in that list.
 */
package com.galvito.postoperative.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galvito.postoperative.R;
import com.galvito.postoperative.model.CateView;

import java.util.List;

public class PublishItem1Adapter extends BaseQuickAdapter<CateView, BaseViewHolder> {
    private List<CateView> mData;

    public PublishItem1Adapter(List<CateView> mData) {
        super(R.layout.item_publish_item_item1, mData);
        this.mData = mData;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CateView item) {
        TextView viewName = (TextView) helper.getView(R.id.textView_name);
        viewName.setText(item.getName());

        ImageView imageView = (ImageView) helper.getView(R.id.imageView_img);

        // indexOf returns the first equal entry, so with duplicates the icon follows the first
        // match's flag; the item must be present in mData, since an index of -1 would make get
        // throw.
        int index = mData.indexOf(item);
        if (mData.get(index).isSelect()) {
            imageView.setImageResource(mData.get(index).getSelImage());
        } else {
            imageView.setImageResource(mData.get(index).getNorImage());
        }
    }
}
