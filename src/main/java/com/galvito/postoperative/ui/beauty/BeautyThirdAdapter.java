/*
 * Fills one cell of a project's model grid from an Album.Info.Item, choosing its look by type.
 * Type 0 shows a fixed model thumbnail and hides the choose marker. Type 2 hides the picture and
 * shows a red-outlined delete label with 8dp padding. Any other type leaves the cell as it was
 * inflated or last bound.
 */
package com.galvito.postoperative.ui.beauty;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selrenix.library.adapter.BaseListAdapter;
import com.selrenix.library.utils.UnitUtils;
import com.galvito.postoperative.R;
import com.galvito.postoperative.app.AppApplication;
import com.galvito.postoperative.model.Album;

import java.util.List;

public class BeautyThirdAdapter extends BaseListAdapter<Album.Info.Item> {

    private Context mContext;

    static class ViewHolder {
        ImageView imageViewPic;
        ImageView imageViewChoose;
        TextView textViewTip;
        RelativeLayout relativeLayout;

        ViewHolder(View view) {
            imageViewPic = view.findViewById(R.id.imageView_pic);
            imageViewChoose = view.findViewById(R.id.imageView_chose);
            textViewTip = view.findViewById(R.id.textView_tip);
            relativeLayout = view.findViewById(R.id.relativeLayout);
        }
    }

    public BeautyThirdAdapter(Context context, List<Album.Info.Item> data) {
        super(context, data, R.layout.item_gallery_third);
        mContext = context;
    }

    @Override
    protected void newView(View view, int position) {
        // Builds the view lookups once per inflated cell; holderView reads them back through the
        // tag.
        view.setTag(new ViewHolder(view));
    }

    @Override
    protected void holderView(View view, Album.Info.Item itemObject, int position) {
        final int state = itemObject.type;
        final ViewHolder viewHolder = (ViewHolder) view.getTag();
        // 8dp converted to pixels for the screen density, used on all four sides of the delete
        // label.
        int padding = UnitUtils.dip2px(mContext, 8f);
        if (state == 0) {
            viewHolder.imageViewPic.setVisibility(View.VISIBLE);
            Glide.with(AppApplication.app).load(R.mipmap.moldlist_pic).into(viewHolder.imageViewPic);
            // INVISIBLE hides the choose marker but keeps its space in the layout.
            viewHolder.imageViewChoose.setVisibility(View.INVISIBLE);
            viewHolder.textViewTip.setVisibility(View.GONE);
        } else if (2 == state) {
            viewHolder.relativeLayout.setVisibility(View.VISIBLE);
            // The picture is made INVISIBLE rather than GONE, so the delete cell keeps the
            // picture's space and matches the model cells' size.
            viewHolder.imageViewPic.setVisibility(View.INVISIBLE);
            viewHolder.textViewTip.setVisibility(View.VISIBLE);
            viewHolder.textViewTip.setText("删除");
            viewHolder.textViewTip.setBackgroundResource(R.drawable.selector_button_stroke_red);
            // A color state list, so the label's text color changes with the view's state along
            // with its selector background.
            viewHolder.textViewTip.setTextColor(mContext.getResources().getColorStateList(R.color.selector_text_color_red));
            viewHolder.textViewTip.setPadding(padding, padding, padding, padding);
        }
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }
}
