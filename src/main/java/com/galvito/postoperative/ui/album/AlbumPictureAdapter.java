/*
 * RecyclerView adapter for album items that binds one of two layouts, chosen by the constructor's
 * type. Type 0 shows a single photo, with a selection mark that is visible only in puzzle mode.
 * Type 1 shows a contrast pair: the template or reference image on the left and the captured photo
 * on the right. Both layouts are registered under view type ALBUM_TYPE_0, so the stored type, not
 * the view type, decides how convert binds. Two helpers map an item's category id and sort id to
 * row and column indexes in the PhotoCommon tables.
 */
package com.galvito.postoperative.ui.album;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrenix.library.utils.KLog;
import com.selrenix.library.utils.ScreenUtils;
import com.selrenix.library.utils.UnitUtils;
import com.selrenix.library.utils.glide.GlideLoader;
import com.galvito.postoperative.R;
import com.galvito.postoperative.model.Album;
import com.galvito.postoperative.ui.project.PhotoCommon;
import com.galvito.postoperative.utils.FileUtils;

import java.util.List;

public class AlbumPictureAdapter extends BaseMultiItemQuickAdapter<Album.Info.Item,BaseViewHolder> {

    public static final int ALBUM_TYPE_0=0;
    private int type;
    /**
     * Public and read at bind time, so changing isPuzzle takes effect only for rows that are bound
     * again afterwards.
     */
    public boolean isPuzzle;
    public boolean isPublish;
    public AlbumPictureAdapter(List<Album.Info.Item> data, int type, boolean isPuzzle, boolean isPublish) {
        super(data);
        this.isPuzzle=isPuzzle;
        this.isPublish=isPublish;
        this.type=type;
        if(type==0){
            addItemType(ALBUM_TYPE_0, R.layout.item_album_item);
            // Registering these ids routes taps on these child views to the adapter's child-click
            // listener instead of the whole row.
            addChildClickViewIds(R.id.imageView_pic,R.id.textView_delete,R.id.textView_remark);
        }else if(type==1){
            addItemType(ALBUM_TYPE_0, R.layout.item_album_item_contrast);
            addChildClickViewIds(R.id.imageView_pic1,R.id.imageView_pic2);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Album.Info.Item item) {
        switch (helper.getItemViewType()) {
            case ALBUM_TYPE_0: {
                if(type==0){
                    ImageView imageView=helper.getView(R.id.imageView_pic);
                    ImageView imageViewChose=helper.getView(R.id.imageView_chose);
                    GlideLoader.displayImage(getContext(), FileUtils.getRealFile(getContext(),item.picture.getCameraImgStr(),item.picture.getCameraImgUrlStr()),imageView,R.mipmap.photos_default);
                    if(isPuzzle){
                        imageViewChose.setVisibility(View.VISIBLE);
                    }else{
                        imageViewChose.setVisibility(View.INVISIBLE);
                    }
                    if(item.chose){
                        imageViewChose.setImageResource(R.mipmap.case_chose_sel);
                    }else{
                        imageViewChose.setImageResource(R.mipmap.case_chose_nor);
                    }

                }else if(type==1){
                    ImageView imageView1=helper.getView(R.id.imageView_pic1);
                    ImageView imageView2=helper.getView(R.id.imageView_pic2);
                    LinearLayout linearLayout=helper.getView(R.id.linearLayout);
                    // The grid is the screen width minus 13 dp on each side. Example: 1080 px at
                    // density 3 gives 1080 − 2×39 = 1002 px, and 1002 / 2.5 = 400.8, cast to 400
                    // px per pair column.
                    int widthScreen=ScreenUtils.getScreenWidth(getContext())- UnitUtils.dip2px(getContext(),13)*2;
                    int imageViewWidth= (int) (widthScreen/2.5f);
                    KLog.e("========widthScreen========="+widthScreen+","+imageViewWidth);
                    linearLayout.setLayoutParams(new LinearLayout.LayoutParams(imageViewWidth, LinearLayout.LayoutParams.WRAP_CONTENT));//设置布局宽度
                    String urlStrRight=FileUtils.getRealFile(getContext(),item.picture.getCameraImgStr(),item.picture.getCameraImgUrlStr());
                    GlideLoader.displayImage(getContext(), urlStrRight,imageView2,R.mipmap.photos_default);
                    String tempImgStr=item.picture.getTempImgStr();
                    int cate=getPartPosition(item);
                    int position=getSortId(item,cate);
                    // An empty temp path, or a .jpg path containing "Mark_", means there is no
                    // user reference image, so the built-in template for this category and
                    // position is shown instead.
                    if(TextUtils.isEmpty(tempImgStr)||(tempImgStr.endsWith(".jpg")&&tempImgStr.contains("Mark_"))){
                        // The column comes from allPositionId[cate], whose row may be longer than
                        // allImageIds[cate]; when no template exists there, the generic custom
                        // placeholder is used.
                        if(PhotoCommon.allImageIds[cate].length>position){
                            GlideLoader.displayImage(getContext(),PhotoCommon.allImageIds[cate][position],imageView1);
                        }else{
                            GlideLoader.displayImage(getContext(),R.mipmap.take_photos_custom,imageView1);
                        }
                    }else{
                        // If the stored temp image resolves to an empty path, the code falls back
                        // the same way as above: the template first, then the placeholder.
                        String urlStrLeft=FileUtils.getRealFile(getContext(),item.picture.getTempImgStr(),item.picture.getTempImgUrlStr());
                        if(!TextUtils.isEmpty(urlStrLeft)){
                            GlideLoader.displayImage(getContext(), urlStrLeft,imageView1);
                        }else if(PhotoCommon.allImageIds[cate].length>position){
                            GlideLoader.displayImage(getContext(),PhotoCommon.allImageIds[cate][position],imageView1);
                        }else{
                            GlideLoader.displayImage(getContext(),R.mipmap.take_photos_custom,imageView1);
                        }
                    }

                }
                break;
            }
        }
    }

    /**
     * Compares the category id as a string against every PhotoCommon.partId entry; the last match
     * wins, and no match returns 0, so an unknown category is shown with the first row's
     * templates.
     */
    private int getPartPosition(Album.Info.Item item){
        String cate=item.picture.getCateId()+"";
        int cate1=0;
        for(int i=0;i<PhotoCommon.partId.length;i++){
            if(PhotoCommon.partId[i].equals(cate)){
                cate1=i;
            }
        }
        return cate1;
    }

    /**
     * Finds the sort id's column within row cate the same way: the last match wins and no match
     * gives 0.
     */
    private int getSortId(Album.Info.Item item,int cate){
        String position=item.picture.getSortId()+"";
        int position1=0;
        for(int j=0;j<PhotoCommon.allPositionId[cate].length;j++){
            if(PhotoCommon.allPositionId[cate][j].equals(position)){
                position1=j;
            }
        }
        return position1;
    }

}
