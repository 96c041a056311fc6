/*
 * Binds ProjectPhoto items to a grid of photo cells. There are two row types: a normal cell with
 * an angle label and an image, and an "add" cell that has no data to bind. For a normal cell the
 * image comes from the first of three sources that has a value. First is a newly taken photo under
 * the temp directory. Next is a comparison photo under the image directory. Last is the item's
 * built-in silhouette drawable.
 */
package com.galvito.postoperative.ui.project;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrenix.library.utils.glide.GlideLoader;
import com.galvito.postoperative.R;
import com.galvito.postoperative.utils.FileUtils;

public class ProjectAdapter extends BaseMultiItemQuickAdapter<ProjectPhoto, BaseViewHolder> {


    /**
     * Each ProjectPhoto's getItemType picks one of these two layouts.
     */
    public ProjectAdapter() {
        addItemType(ProjectPhoto.NORMAL, R.layout.item_project);
        addItemType(ProjectPhoto.ADD, R.layout.item_project_add);

    }

    @Override
    protected void convert(BaseViewHolder holder, ProjectPhoto item) {
        switch (holder.getItemViewType()) {
            case ProjectPhoto.NORMAL:
                holder.setText(R.id.textView_angle, item.getName());
                int position =  holder.getLayoutPosition();
                // The cell's index is looked up from the item itself in the adapter's data list.
                // The paths are then read from that entry.
                position = getItemPosition(item);
                ImageView imageView = holder.getView(R.id.imageView_img);
                String path = "";
                String compare = "";
                // If the index is outside the list, both paths stay empty, so the cell falls back
                // to the silhouette.
                if (getData().size() > position){
                    path = getData().get(position).getPath();
                    compare = getData().get(position).getComparePath();
                } else {
                    path = "";
                    compare = "";
                }
                // 优先显示临时拍摄的图片，其次是对比图，最后是默认剪影
                if (path != null && !path.isEmpty()) {
                    // The path is stored relative to FileUtils.getTempPath and is joined to it
                    // here. The load skips the cache, so a new shot saved under the same name
                    // still shows.
                    GlideLoader.displayImageWithoutCache(getContext(), FileUtils.getTempPath(getContext()) + path,
                            imageView, R.mipmap.photos_default);
                } else {
                    if (compare != null && !compare.isEmpty()){
                        // The compare path is relative to FileUtils.getImagePath, not to the temp
                        // directory.
                        GlideLoader.displayImageWithoutCache(getContext(), FileUtils.getImagePath(getContext()) + compare,
                                imageView, R.mipmap.photos_default);
                    }else {
                        GlideLoader.displayImage(getContext(), item.getResId(), imageView);
                    }
                }

                holder.setText(R.id.textView_angle, item.getName());
                break;
            case ProjectPhoto.ADD:
                break;
        }
    }

}
