/*
 * Fills the rows of a list of Gallery.Second.Third items using one row layout whose look depends
 * on the item's type field. Type 0 shows a stored photo with a choose mark, type 1 shows a text
 * tip, and type 2 either shows another text tip or hides the whole row. newView attaches a
 * ViewHolder to each fresh row as its tag, and holderView reads that tag back on every bind. The
 * public pinMode flag decides whether choose marks show and whether type 2 rows appear.
 */
package com.galvito.postoperative.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrenix.library.adapter.MBaseAdapter;
import com.selrenix.library.utils.glide.GlideLoader;
import com.galvito.postoperative.R;
import com.galvito.postoperative.model.Gallery;
import com.galvito.postoperative.utils.FileUtils;

import java.util.List;

public class GalleryThirdAdapter extends MBaseAdapter<Gallery.Second.Third> {
    private Context mContext;
    /**
     * Read on every bind, so a change affects rows bound after it. When true, photos show their
     * choose mark and type 2 rows are hidden.
     */
    public boolean pinMode;
    public GalleryThirdAdapter(Context context, List<Gallery.Second.Third> list,boolean pinMode) {
        super(context,list,R.layout.item_photo_repertory_third);
        this.pinMode = pinMode;
        mContext = context;
    }

    @Override
    protected void newView(View convertView, int position) {
        // The holder is stored as the row's tag so that later binds of a recycled row reuse its
        // looked-up views instead of binding again.
        convertView.setTag(new ViewHolder(convertView));
    }

    @Override
    protected void holderView(View convertView, Gallery.Second.Third item, int position) {
        int type = item.type;
        ViewHolder holder = (ViewHolder)convertView.getTag();

        // Rows are reused, so the container is made visible first. Otherwise a row last bound as a
        // hidden type 2 item in pin mode would stay hidden.
        holder.relativeLayout.setVisibility(View.VISIBLE);
        if(type==0){
            holder.mIvPic.setVisibility(View.VISIBLE);
            holder.mTvTip.setVisibility(View.GONE);
            // The photo path is the directory from FileUtils.getImagePath followed by the
            // picture's camera image string. default_img is passed as the fallback image.
            GlideLoader.displayImageWithoutPlaceholder(mContext,FileUtils.getImagePath(mContext)+item.picture.getCameraImgStr(),holder.mIvPic,R.mipmap.default_img);
            // Outside pin mode the mark is set INVISIBLE rather than GONE, so it still takes its
            // space in the layout.
            if(pinMode)
                holder.mIvChoose.setVisibility(View.VISIBLE);
            else
                holder.mIvChoose.setVisibility(View.INVISIBLE);

            // The mark image follows item.choose even while the mark is invisible, so it is
            // already correct when pin mode is turned on.
            if(item.choose)
                holder.mIvChoose.setImageResource(R.mipmap.pic_choose);
            else
                holder.mIvChoose.setImageResource(R.mipmap.pic_unchoose);
        }
        else if(1==type){
            holder.mIvChoose.setVisibility(View.INVISIBLE);
            holder.mIvPic.setVisibility(View.GONE);
            holder.mTvTip.setVisibility(View.VISIBLE);
            holder.mTvTip.setText("查看备注");
        }else if(2==type){
            // In pin mode a type 2 item takes no space at all. Outside pin mode the row becomes a
            // text tip with the photo removed.
            if(pinMode)
                holder.relativeLayout.setVisibility(View.GONE);
            else {
                holder.relativeLayout.setVisibility(View.VISIBLE);
                holder.mIvPic.setVisibility(View.GONE);
                holder.mTvTip.setVisibility(View.VISIBLE);
                holder.mTvTip.setText("删除");
            }
        }
    }

    static class ViewHolder {
        @BindView(R.id.iv_choose)
        ImageView mIvChoose;
        @BindView(R.id.iv_pic)
        ImageView mIvPic;
        @BindView(R.id.tv_tip)
        TextView mTvTip;
        @BindView(R.id.relativeLayout)
        RelativeLayout relativeLayout;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
