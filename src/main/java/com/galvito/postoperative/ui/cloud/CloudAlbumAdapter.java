/*
 * Binds each Picture to a square grid thumbnail. Its side is computed from the screen width, then
 * the image is loaded from getCameraImgUrlStr with Glide, showing the default photo while loading
 * and on error.
 */
package com.galvito.postoperative.ui.cloud;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrenix.library.utils.UnitUtils;
import com.galvito.postoperative.R;
import com.galvito.postoperative.app.AppApplication;
import com.galvito.postoperative.model.Picture;

import java.util.List;

public class CloudAlbumAdapter extends BaseQuickAdapter<Picture, BaseViewHolder> {

    public CloudAlbumAdapter(List<Picture> data) {
        super(R.layout.item_cloud_album, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, Picture item) {
        ImageView imageView = helper.getView(R.id.imageView);
        //动态计算图片宽高
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels - UnitUtils.dip2px(getContext(), 70);
        int imageViewWidth = screenWidth / 4;
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = imageViewWidth;
        // Height is set equal to width, so every cell is square whatever the image's aspect ratio.
        lp.height = imageViewWidth;
        imageView.setLayoutParams(lp);
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.photos_default)
                .placeholder(R.mipmap.photos_default)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(AppApplication.app)
                .load(item.getCameraImgUrlStr())
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }
}
