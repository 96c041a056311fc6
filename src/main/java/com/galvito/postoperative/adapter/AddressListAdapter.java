/*
 * Binds a list of Province entries into rows of the item_select_address layout, showing each name
 * and a right-hand image whose visibility depends on the type given at construction. newView
 * builds a ViewHolder once per created row and stores it as the view tag, and holderView reads
 * that tag back, so it relies on newView having run for the same view.
 */
package com.galvito.postoperative.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrenix.library.adapter.BaseListAdapter;
import com.galvito.postoperative.R;
import com.galvito.postoperative.model.Province;

import java.util.List;

public class AddressListAdapter extends BaseListAdapter<Province> {

    int type;

    public AddressListAdapter(Context context, List<Province> list, int type) {
        super(context, list, R.layout.item_select_address);
        this.type = type;
    }

    @Override
    protected void newView(View convertView, int position) {
        ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);
    }

    @Override
    protected void holderView(View view, Province province, int i) {
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.tvName.setText(province.getName());
        // A type of 2 hides the right-hand image; any other value, such as 1, shows it.
        if (type == 2){
            holder.ivEnd.setVisibility(View.GONE);
        }else {
            holder.ivEnd.setVisibility(View.VISIBLE);
        }
        holder.tvName.setText(province.getName());
    }

    class ViewHolder {
        TextView tvName;
        ImageView ivEnd;

        public ViewHolder(View view) {
            tvName = (TextView) view.findViewById(R.id.textView_name);
            ivEnd = (ImageView) view.findViewById(R.id.imageView_right);
        }
    }
}
