/*
 * Binds each Case.CaseView to an item_case row: uploader name and avatar, brand, project, creation
 * date, up to two preview images with colored category labels, and a collect or delete icon. The
 * from value chosen at construction decides which of the two icons a row shows. Taps on either
 * icon are delivered through the adapter's child-click listener. Preview images are picked on each
 * bind from the case's image list, favoring those with sort 1.
 */
package com.galvito.postoperative.ui.cases;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galvito.postoperative.R;
import com.galvito.postoperative.app.AppApplication;
import com.galvito.postoperative.model.Case;
import com.galvito.postoperative.model.CaseImage;
import com.galvito.postoperative.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CaseAdapter extends BaseQuickAdapter<Case.CaseView, BaseViewHolder> {

    private Activity context;
    /**
     * One of the CASE_FROM_ constants; only CASE_FROM_PUBLISHED changes the row, swapping the
     * collect icon for the delete icon.
     */
    private int from;
    public final static int CASE_FROM_SQUARE=0,CASE_FROM_COLLECT=1,CASE_FROM_PUBLISHED=2;

    public CaseAdapter(Activity context, List<Case.CaseView> infoList, int from){
        super(R.layout.item_case,infoList);
        this.context = context;
        this.from=from;
        // Registering these ids routes taps on the collect and delete icons to the child-click
        // listener instead of only to the item click.
        addChildClickViewIds(R.id.imageView_collect,R.id.imageView_delete);
  }


    @Override
    protected void convert(BaseViewHolder helper, Case.CaseView info) {
        TextView textViewName = helper.getView(R.id.textView_name);
        TextView textViewBrand = helper.getView(R.id.textView_brand);
        TextView textViewProject = helper.getView(R.id.textView_project);
        TextView textViewDate = helper.getView(R.id.textView_date);
        textViewName.setText(info.getUploadName()!=null?info.getUploadName():"");
        textViewBrand.setText("品牌："+info.getBrandName());
        textViewProject.setText("项目："+info.getProjectName());
        textViewDate.setText(Utils.format(info.getCreateTime(),"yyyy/MM/dd"));

        ImageView imageHead=helper.getView(R.id.imageView_head);
        ImageView imageTag1=helper.getView(R.id.imageView_1);
        ImageView imageTag2=helper.getView(R.id.imageView_2);
        TextView textTag1=helper.getView(R.id.textView_tag1);
        TextView textTag2=helper.getView(R.id.textView_tag2);
        ImageView imageCollect=helper.getView(R.id.imageView_collect);
        ImageView imageDelete=helper.getView(R.id.imageView_delete);

        // Rows are recycled, so both icons get an explicit visibility on every bind.
        if(from==CASE_FROM_PUBLISHED){
            imageDelete.setVisibility(View.VISIBLE);
            imageCollect.setVisibility(View.GONE);
        }else {
            imageDelete.setVisibility(View.GONE);
            imageCollect.setVisibility(View.VISIBLE);
        }

        List<CaseImage> imageList=info.getImageList();
        List<CaseImage> imageSortList=new ArrayList<>();

        // 优先取 sort 为 1 的图片，不足两张时从列表中补齐
        if(imageList!=null&&imageList.size()>0) {
            for (CaseImage image : imageList) {
                if (image.getSort() == 1) {
                    imageSortList.add(image);
                }
            }
            // Filling relies on CaseImage equality in contains. For example, [A, S, B] with only S
            // at sort 1 gives [S], then adds A and stops, yielding [S, A]. With no sort-1 image
            // and [A, B, C], the first pass adds A and B, then the loop continues and adds C,
            // giving three entries of which only the first two are displayed. A list of one or two
            // images is copied whole.
            if(imageSortList.size()<2) {
                for (int i = 0; i < imageList.size(); i++) {
                    if (imageSortList.size() > 0) {
                        if (!imageSortList.contains(imageList.get(i))) {
                            imageSortList.add(imageList.get(i));
                            break;
                        }
                    } else {
                        if (imageList.size() > 2) {
                            for (int j = 0; j < 2; j++) {
                                imageSortList.add(imageList.get(j));
                            }
                        } else {
                            imageSortList.addAll(imageList);
                        }
                    }
                }
            }
        }

        // The default photo covers both loading and failure, and disk caching keeps both original
        // and transformed images; loads use the application context, so they are not bound to the
        // activity's lifecycle.
        RequestOptions mOptions = new RequestOptions()
                .error(R.mipmap.photos_default)
                .placeholder(R.mipmap.photos_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(AppApplication.app).load(info.getUploadHeadImage()).apply(mOptions).into(imageHead);
        if(imageSortList.size()>0){
            imageTag1.setVisibility(View.VISIBLE);
            textTag1.setVisibility(View.VISIBLE);
            setCate(textTag1,imageSortList.get(0));
            Glide.with(AppApplication.app).load(imageSortList.get(0).getImageUrl()).apply(mOptions).into(imageTag1);

            if(imageSortList.size()>1){
                imageTag2.setVisibility(View.VISIBLE);
                textTag2.setVisibility(View.VISIBLE);
                setCate(textTag2,imageSortList.get(1));
                Glide.with(AppApplication.app).load(imageSortList.get(1).getImageUrl()).apply(mOptions).into(imageTag2);
            }else {
                // INVISIBLE keeps the slot's space, so the row layout does not shift when there is
                // only one image.
                imageTag2.setVisibility(View.INVISIBLE);
                textTag2.setVisibility(View.INVISIBLE);
            }
        }else {
            // Clearing cancels any request still bound to these recycled views, so an image from a
            // previously bound case cannot land in this row.
            Glide.with(AppApplication.app).clear(imageTag1);
            Glide.with(AppApplication.app).clear(imageTag2);
            imageTag1.setVisibility(View.INVISIBLE);
            textTag1.setVisibility(View.INVISIBLE);
            imageTag2.setVisibility(View.INVISIBLE);
            textTag2.setVisibility(View.INVISIBLE);
        }


                // Any value other than 0 counts as collected.
                if(info.getIsCollection()==0)
                    imageCollect.setImageResource(R.mipmap.collect_nor);
                else
                    imageCollect.setImageResource(R.mipmap.collect_sel);


    }

    @Override
    public void setOnItemClick(View v, int position) {
        super.setOnItemClick(v, position);
    }

    private void setCate(TextView text,CaseImage image){
        text.setText(image.getCate());
        // "术前" gets point_1, "术后" gets point_2, and any other category falls back to point_3.
        if(image.getCate().equals("术前")){
            text.setBackgroundColor(context.getResources().getColor(R.color.point_1));
        }else if(image.getCate().equals("术后")){
            text.setBackgroundColor(context.getResources().getColor(R.color.point_2));
        }else{
            text.setBackgroundColor(context.getResources().getColor(R.color.point_3));
        }
    }

}
