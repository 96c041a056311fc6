/*
 * Renders one gallery cell that pairs a photo with its template. The camera image goes into the
 * second image view. The template goes into the first: either a bundled resource looked up in the
 * PhotoCommon tables or a stored file. Entries of type 1 or 2 keep their images but hide both the
 * normal and the tip containers.
 */
package com.galvito.postoperative.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrenix.library.adapter.MBaseAdapter;
import com.selrenix.library.utils.glide.GlideLoader;
import com.galvito.postoperative.R;
import com.galvito.postoperative.model.Gallery;
import com.galvito.postoperative.ui.project.PhotoCommon;
import com.galvito.postoperative.utils.FileUtils;

import java.util.List;

public class GalleryThird2Adapter extends MBaseAdapter<Gallery.Second.Third> {
    /**
     * Holds the constructor's context for the GlideLoader and FileUtils calls in holderView.
     */
    private Context mContext;

    public GalleryThird2Adapter(Context context, List<Gallery.Second.Third> list) {
        super(context, list, R.layout.item_photo_repertory_third_2);
        this.mContext = context;
    }

    @Override
    protected void newView(View convertView, int position) {
        convertView.setTag(new ViewHolder(convertView));
    }

    @Override
    protected void holderView(View convertView, final Gallery.Second.Third itemObject, final int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Every entry, including type 1 and 2, must carry a picture, because its camera image is
        // read here unconditionally. R.mipmap.default_img is passed to the loader along with the
        // path.
        GlideLoader.displayImageWithoutPlaceholder(mContext, FileUtils.getImagePath(mContext) + itemObject.picture.getCameraImgStr(), holder.mIvPic2, R.mipmap.default_img);
        String tempStr = itemObject.picture.getTempImgStr();
        // A null, empty or ".jpg" template name selects a bundled template resource by category id
        // and sort id. Any other name is loaded as a file from the image directory.
        if (tempStr == null || tempStr.isEmpty() || tempStr.endsWith(".jpg")) {
            // look up the template image by part and position id
            String cateId = itemObject.picture.getCateId() + "";
            int cateIndex = 0;
            // The last match wins, and an unmatched id leaves index 0, so an unknown category uses
            // the first row of the tables. For example, partId {"3","5","7"} with category id 7
            // gives cateIndex 2.
            for (int j = 0; j < PhotoCommon.partId.length; j++) {
                if (PhotoCommon.partId[j].equals(cateId)) {
                    cateIndex = j;
                }
            }
            String cateId2 = itemObject.picture.getSortId() + "";
            int pos = 0;
            for (int j1 = 0; j1 < PhotoCommon.allPositionId[cateIndex].length; j1++) {
                if (PhotoCommon.allPositionId[cateIndex][j1].equals(cateId2)) {
                    pos = j1;
                }
            }
            // PhotoCommon.allImageIds[cateIndex] must have at least as many entries as
            // allPositionId[cateIndex], or pos is out of range
            GlideLoader.displayImage(mContext, PhotoCommon.allImageIds[cateIndex][pos], holder.mIvPic1);
        } else {
            GlideLoader.displayImage(mContext, FileUtils.getImagePath(mContext) + itemObject.picture.getTempImgStr(), holder.mIvPic1);
        }
        int type = itemObject.type;
        // Both containers are reset to VISIBLE before the type checks because a cell view can be
        // reused; without the reset, a view once bound to a type 1 or 2 entry would keep them
        // hidden.
        holder.mNormalLl.setVisibility(View.VISIBLE);
        holder.mTipLl.setVisibility(View.VISIBLE);
        if (1 == type) {
            holder.mNormalLl.setVisibility(View.GONE);
            holder.mTipLl.setVisibility(View.GONE);
        }
        if (2 == type) {
            holder.mNormalLl.setVisibility(View.GONE);
            holder.mTipLl.setVisibility(View.GONE);
        }
    }

    /**
     * Made once per cell view in newView and kept as its tag; ButterKnife.bind fills the annotated
     * fields.
     */
    static class ViewHolder {
        @BindView(R.id.iv_pic_1)
        ImageView mIvPic1;
        @BindView(R.id.iv_pic_2)
        ImageView mIvPic2;
        @BindView(R.id.tv_tip)
        TextView mTvTip;
        @BindView(R.id.normal_ll)
        LinearLayout mNormalLl;
        @BindView(R.id.tip_ll)
        LinearLayout mTipLl;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
