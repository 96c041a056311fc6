/*
 * Shows the photos from the "paths" list stitched into one view and offers mosaic, text and save
 * actions. The mosaic and text buttons capture the stitched image into mSrcBitmap, then start
 * their editing screens for a result. When either edit returns OK, the overlay image view is shown
 * with mSrcBitmapWithoutText. The activity publishes itself through the static INSTANCE and
 * exposes its bitmaps and text objects as public fields. INSTANCE is set in init and cleared in
 * onDestroy.
 */
package com.galvito.postoperative.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jarlen.photoedit.mosaic.DrawMosaicView;
import cn.jarlen.photoedit.operate.TextObject;

import com.galvito.postoperative.R;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.views.StitchingPicturesView;

import java.util.ArrayList;
import java.util.List;

public class StitchPhotoActivity extends BaseActivity{

    private static final int ADD_MSK_CODE = 1;
    private static final int ADD_TEXT_CODE = 2;

    /**
     * Set in init and cleared in onDestroy, so readers must expect null once this screen is gone.
     */
    public static StitchPhotoActivity INSTANCE;

    private List<String> mPicPaths;

    StitchingPicturesView mStitchingPicturesView;
    ImageView mImageViewShow;
    LinearLayout bottomLayout;

    private Customer mCustomer;

    public Bitmap mSrcBitmap;
    public Bitmap mSrcBitmapWithoutMsk;

    public DrawMosaicView VMSK;

    public List<TextObject> textObjects = new ArrayList<>();
    public TextObject TEXT_OBJECT;

    public Bitmap mSrcBitmapWithoutText;

    LinearLayout mLinearLayoutContent;

    @Override
    protected void onBundle(Bundle bundle) {
        mPicPaths = bundle.getStringArrayList("paths");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stitching_pictures;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        INSTANCE = this;
        initToolbar("照片对比");
        initView();
        setMenu1("保存", getResources().getColor(R.color.blue), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Only the photo count is passed to the save screen, not the images.
                bundle.putInt("size", mPicPaths.size());
                startActivity(bundle,SavePhotoActivity.class);
            }
        });
    }

    private void initView(){
        mStitchingPicturesView = findViewById(R.id.stitchingPicturesView);
        mImageViewShow = findViewById(R.id.imageView_show);
        bottomLayout = findViewById(R.id.bottom_layout);

        mLinearLayoutContent = (LinearLayout)findViewById(R.id.linearLayout_content);

        mStitchingPicturesView.setImgList(mPicPaths, 1);

        // Hidden until an edit screen returns OK.
        mImageViewShow.setVisibility(View.GONE);

        findViewById(R.id.textView_mosaic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recaptured on every click so the editor works on the current stitch; a null
                // capture stops here with a toast.
                getStitchingPicturesBitmap();
                if (mSrcBitmap == null) {
                    showToast("操作失败，请稍候重试！");
                    return;
                }
                startActivityForResult(null, ADD_MSK_CODE, AddMosaicActivity.class);
            }
        });

        findViewById(R.id.textView_sy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStitchingPicturesBitmap();
                if (mSrcBitmap == null) {
                    showToast("操作失败，请稍候重试！");
                    return;
                }
                startActivityForResult(null, ADD_TEXT_CODE, AddTextActivity.class);
            }
        });

    }

    /**
     * Draws the whole content layout into a new ARGB_8888 bitmap of its current size at the device
     * density. It must run after layout, because a width or height of 0 makes createBitmap throw
     * IllegalArgumentException.
     */
    public Bitmap getFinalBitmap(){//获得LinearLayout布局中的所有控件的图片（包括文本框、文本输入框、图片等等）
        int width = mLinearLayoutContent.getWidth();
        int height = mLinearLayoutContent.getHeight();
        Bitmap mSaveBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mSaveBitmap.setDensity(getResources().getDisplayMetrics().densityDpi);
        Canvas canvas = new Canvas(mSaveBitmap);
        if( mLinearLayoutContent != null ){
            mLinearLayoutContent.draw(canvas);
        }
        // Detaches the bitmap from the canvas before the bitmap is returned.
        canvas.setBitmap(null);
        return mSaveBitmap;
    }

    /**
     * Captures only when nothing is cached, while getStitchingPicturesBitmap always captures
     * again.
     */
    public Bitmap getSrcBitmap() {
        if (mSrcBitmap == null) {
            mSrcBitmap = mStitchingPicturesView.getStitchingPicturesBitmap();
        }
        return mSrcBitmap;
    }

    public Bitmap mSrcBitmapWithoutMsk() {
        return mSrcBitmapWithoutMsk;
    }

    public Bitmap getSrcBitmapWithoutText() {
        return mSrcBitmapWithoutText;
    }

    public void setSrcBitmapWithoutText(Bitmap mSrcBitmapWithoutText) {
        this.mSrcBitmapWithoutText = mSrcBitmapWithoutText;
    }

    public Bitmap getStitchingPicturesBitmap() {
        mSrcBitmap = mStitchingPicturesView.getStitchingPicturesBitmap();
        return mSrcBitmap;
    }

    @Override
    protected void onActivityResult(int code, int result, Intent data) {
        super.onActivityResult(code, result, data);
        // Cancelled or failed edits leave the screen unchanged.
        if (result != RESULT_OK)
            return;

        switch (code) {
            // Both edit results show the same bitmap, which is supplied through
            // setSrcBitmapWithoutText.
            case ADD_MSK_CODE:
                mImageViewShow.setVisibility(View.VISIBLE);
                mImageViewShow.setImageBitmap(getSrcBitmapWithoutText());
                break;
            case ADD_TEXT_CODE:
                mImageViewShow.setVisibility(View.VISIBLE);
                mImageViewShow.setImageBitmap(getSrcBitmapWithoutText());
                break;
            default:
                break;
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static references so the closed screen is no longer reachable through them.
        TEXT_OBJECT = null;
        INSTANCE = null;
    }
}
