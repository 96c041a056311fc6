/*
 * Binds customer rows with an avatar, a name, an upload time, a divider that is hidden on the last
 * row, and a selection marker. The marker is driven by a boolean array parallel to the data list.
 * The caller passes that array to the constructor or to notifyDataSetChanged(boolean[]); only the
 * reference is stored, so the caller's later edits appear on the next rebind.
 */
package com.galvito.postoperative.ui.cloud;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrenix.library.widget.RoundRectImageView;
import com.galvito.postoperative.R;
import com.galvito.postoperative.app.AppApplication;
import com.galvito.postoperative.base.BaseAdapter;
import com.galvito.postoperative.dto.CustomerBasic;
import com.galvito.postoperative.utils.Utils;

import java.util.List;

public class OldCloudAdapter extends BaseAdapter<CustomerBasic.Custom, BaseViewHolder> {
    private Context context;
    /**
     * Entry i marks whether data item i is selected, so the array must be at least as long as the
     * data list.
     */
    private boolean[] selectId;

    public OldCloudAdapter(Context context, List<CustomerBasic.Custom> data, boolean[] selectId) {
        super(R.layout.item_cloud, data);
        this.context = context;
        boolean[] selectId2 = new boolean[data.size()];
        this.selectId = selectId;
    }

    @Override
    public void notifyDataSetChanged(boolean[] selectId) {
        boolean[] selectId2 = new boolean[getData().size()];
        this.selectId = selectId;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerBasic.Custom item) {

        // indexOf matches by equals, so two equal items both resolve to the first one's index for
        // the divider and the selection lookup.
        int pos = getData().indexOf(item);
        View view_line = helper.getView(R.id.view_line);
        if (pos == getData().size() - 1) {
            // INVISIBLE keeps the divider's space on the last row, so that row's height matches
            // the others.
            view_line.setVisibility(View.INVISIBLE);
        } else {
            view_line.setVisibility(View.VISIBLE);
        }

        RoundRectImageView mRoundRectImageView = helper.getView(R.id.roundRectImageView);
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.photos_default)
                .placeholder(R.mipmap.photos_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(AppApplication.app)
                .load(item.getHeadImgUrlStr())
                .apply(options)
                .into(mRoundRectImageView);
        TextView textView_select = helper.getView(R.id.textView_select);

        helper.setText(R.id.textView_user_name, item.getRealName());
        // An upload time of zero or below is treated as missing, and the preformatted
        // getTimeFormat text is shown instead.
        if (item.getUploadTime() <= 0) {
            helper.setText(R.id.textView_time, item.getTimeFormat());
        } else {
            helper.setText(R.id.textView_time, Utils.dateFormat(item.getUploadTime()));
        }
        // With a null or empty array, the marker drawable is left untouched.
        if (this.selectId != null && this.selectId.length > 0) {
            if (this.selectId[getData().indexOf(item)]) {
                textView_select.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.case_chose_sel, 0);
            } else {
                textView_select.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.case_chose_nor, 0);
            }
        }
    }
}
