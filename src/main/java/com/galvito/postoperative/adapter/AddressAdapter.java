/*
 * List adapter showing one Province name per row, with a right-side image that is hidden when type
 * is 2 and shown for any other type. newView creates a ViewHolder once per row view and stores it
 * in the view's tag, and holderView reads it back to fill the row.
 */
package com.galvito.postoperative.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrenix.library.adapter.MBaseAdapter;
import com.galvito.postoperative.R;
import com.galvito.postoperative.model.Province;

import java.util.List;

public class AddressAdapter extends MBaseAdapter<Province> {

    /**
     * Set once in the constructor; only the value 2 changes rendering, by hiding ivEnd.
     */
    int type;


    public AddressAdapter(Context context, List<Province> list,int type) {
        super(context, list, R.layout.item_select_address);
        this.type=type;
    }

    @Override
    protected void newView(View view, int position) {
        ViewHolder viewHolder = new ViewHolder(view);
        // holderView casts this tag back, so newView must have run for a view before that view is
        // bound.
        view.setTag(viewHolder);
    }

    @Override
    protected void holderView(View view, Province bean, int position) {

        ViewHolder holder = (ViewHolder) view.getTag();

        holder.tvName.setText(bean.getName());
        if (type==2){
            holder.ivEnd.setVisibility(View.GONE);
        }else{
            holder.ivEnd.setVisibility(View.VISIBLE);
        }
        holder.tvName.setText(bean.getName());
    }


    class ViewHolder {
        @BindView(R.id.textView_name)
        TextView tvName;
        @BindView(R.id.imageView_right)
        ImageView ivEnd;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
