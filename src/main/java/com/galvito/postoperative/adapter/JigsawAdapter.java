/*
 * Shows each chosen picture in a draggable grid of item_album_chose cells, loading the file named
 * by the item's path from the app image directory. Implementing DraggableModule lets the base
 * adapter support drag reordering, and the delete button is registered as a child click so the
 * host can react to removal taps.
 */
package com.galvito.postoperative.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galvito.postoperative.R;
import com.galvito.postoperative.app.AppApplication;
import com.galvito.postoperative.model.Chose;
import com.galvito.postoperative.utils.FileUtils;

import java.util.List;

public class JigsawAdapter extends BaseQuickAdapter<Chose, BaseViewHolder> implements DraggableModule {

    public JigsawAdapter(List<Chose> data) {
        super(R.layout.item_album_chose, data);
        addChildClickViewIds(R.id.imageView_delete_chose);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Chose item) {
        // Glide keeps no disk cache copy of these images, and dontAnimate skips the fade when a
        // loaded image is set into the cell.
        RequestOptions apply = new RequestOptions()
                .error(R.mipmap.photos_default)
                .placeholder(R.mipmap.photos_default)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(AppApplication.app)
                .load(FileUtils.getImagePath(getContext())+item.path)
                .apply(apply)
                .into((ImageView) helper.getView(R.id.imageView_pic_chose));

    }
}
