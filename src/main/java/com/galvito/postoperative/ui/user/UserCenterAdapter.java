/*
 * Renders UserCenter rows in a multi-type list. Each item's type picks either the normal or the
 * bottom layout registered in the constructor. convert fills both layouts the same way with title,
 * icon, right arrow and optional tag text. Clicks on the textView child go to the adapter's
 * child-click listener.
 */
package com.galvito.postoperative.ui.user;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galvito.postoperative.R;

import java.util.List;

public class UserCenterAdapter extends BaseMultiItemQuickAdapter<UserCenter, BaseViewHolder> {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_BOTTOM = 1;

    public UserCenterAdapter(List<UserCenter> data) {
        super(data);
        addItemType(TYPE_NORMAL, R.layout.item_user_center_normal);
        addItemType(TYPE_BOTTOM, R.layout.item_user_center_bottom);

        addChildClickViewIds(R.id.textView);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserCenter item) {
        TextView textView = helper.getView(R.id.textView);
        TextView textViewCount = helper.getView(R.id.textView_count);

        textView.setText(item.title);
        // The relative variant puts the icon at start and the arrow at end, so they follow
        // right-to-left layouts.
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(item.resId, 0,
                R.mipmap.right_arrow, 0);
        // A null or empty tag clears the text, so a recycled row does not keep a previous item's
        // tag.
        textViewCount.setText(TextUtils.isEmpty(item.tag) ? "" : item.tag);
    }

}
