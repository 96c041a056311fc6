/*
 * Binds each surgery info item to a banner image that spans the screen width minus a small gap,
 * with a fixed height-to-width ratio. The image is loaded with Glide from the item's index image
 * URL, showing a placeholder while loading and on error. The size is recomputed from the screen
 * metrics on every bind, so recycled views always get it.
 */
package com.galvito.postoperative.ui.surgery;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrenix.library.utils.UnitUtils;
import com.galvito.postoperative.R;
import com.galvito.postoperative.app.AppApplication;
import com.galvito.postoperative.model.Surgery;

import java.util.List;

public class SurgeryAdapter extends BaseQuickAdapter<Surgery.SurgeryItem.SurgeryInfo, BaseViewHolder> {

    /**
     * Used to read display metrics and convert dp to pixels.
     */
    private Context context;

    public SurgeryAdapter(Context context, List<Surgery.SurgeryItem.SurgeryInfo> data) {
        super(R.layout.item_surgery, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Surgery.SurgeryItem.SurgeryInfo item) {
        ImageView imageView = helper.getView(R.id.imageView);
        //获取屏幕分辨率和密度

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // A 2dp gap is subtracted from the full screen width.
        int space = UnitUtils.dip2px(context, 2);
        int imageWidth = dm.widthPixels-space;
        // Example: a 1080 px wide screen at density 3 gives space 6, width 1074 and height
        // (int)(1074 × 0.4267) = 458.
        int imageHeight = (int) (imageWidth * 0.42666666666666666666666666666667f);
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.surgery_place)
                .placeholder(R.mipmap.surgery_place);


        // The view's own params are changed and set back, so the row layout keeps its other
        // settings.
        ViewGroup.LayoutParams parames = imageView.getLayoutParams();
        parames.width = imageWidth;
        parames.height = imageHeight;
        imageView.setLayoutParams(parames);

        // Bound to the application context, so the load is not tied to an activity's lifecycle.
        Glide.with(AppApplication.app)
                .load(item.getIndexImageUrl())
                .apply(options)
                .into(imageView);
    }
}
