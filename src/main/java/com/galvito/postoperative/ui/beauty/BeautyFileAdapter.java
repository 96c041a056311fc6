/*
 * Binds each Album, one body part, to an item_beauty row. The name text is hidden, and the nested
 * NListView gets a new BeautySecAdapter over that album's projects, together with the customer and
 * the row position.
 */
package com.galvito.postoperative.ui.beauty;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.selrenix.library.widget.NListView;
import com.galvito.postoperative.R;
import com.galvito.postoperative.base.BaseRecyclerAdapter;
import com.galvito.postoperative.base.BaseViewHolder;
import com.galvito.postoperative.model.Album;
import com.galvito.postoperative.model.Customer;

import java.util.List;

public class BeautyFileAdapter extends BaseRecyclerAdapter<Album> {


    private Customer mCustomer;
    private Context mContext;

    public BeautyFileAdapter(Activity context, List<Album> data, Customer customer) {
        super(R.layout.item_beauty, data);
        mCustomer = customer;
        mContext = context;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, final Album data) {
        holder.getTextView(R.id.textView_name).setVisibility(View.GONE);
        final NListView nListView = (NListView) holder.getView(R.id.nListView);
        //嵌套的二级列表
        BeautySecAdapter adapter = new BeautySecAdapter(mContext, data.infoList, mCustomer, position);
        nListView.setAdapter(adapter);
    }
}
