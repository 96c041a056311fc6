/*
 * Binds each Picture of the interleaved list to a grid cell. It loads the cell's image through
 * GlideLoader from the file that FileUtils resolves. Even positions get the before tag and odd
 * positions the after tag. The cell layout is turned by 90 degrees while the rotate flag is set.
 */
package com.galvito.postoperative.ui.compare;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrenix.library.utils.glide.GlideLoader;
import com.galvito.postoperative.R;
import com.galvito.postoperative.model.Picture;
import com.galvito.postoperative.utils.FileUtils;

import java.util.List;

public class CompareAdapter extends BaseQuickAdapter<Picture, BaseViewHolder> {

    private boolean isRotate;

    public CompareAdapter(List<Picture> data, boolean isRotate ) {
        super(R.layout.item_compare, data);
        this.isRotate = isRotate;
    }

    public void setRotate(boolean rotate) {
        this.isRotate = rotate;
        // Rebinds all cells so every visible item picks up the new rotation.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, Picture item) {
        ImageView imageView = helper.getView(R.id.imageView_pic);
        ImageView tagImageView = helper.getView(R.id.imageView_tag);
        RelativeLayout relativeLayout = helper.getView(R.id.relativeLayout);
        // Rotation is set in both branches because recycled holders keep whatever value they had
        // before.
        if (isRotate) {
            relativeLayout.setRotation(90);
        } else {
            relativeLayout.setRotation(0);
        }
        GlideLoader.displayImage(getContext(), FileUtils.getRealFile(getContext(), item.getCameraImgStr(), item.getCameraImgUrlStr()), imageView, R.mipmap.photos_default);
        // The tag comes from the item's index in the data list, matching the interleaving: index 4
        // is a before picture and 5 is its after.
        if (getItemPosition(item) % 2 == 0) {
            helper.setImageResource(R.id.imageView_tag, R.mipmap.compare_icon_tag_before);
        } else {
            helper.setImageResource(R.id.imageView_tag, R.mipmap.compare_icon_tag_after);
        }

    }
}
