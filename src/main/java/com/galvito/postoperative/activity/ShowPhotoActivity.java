/*
 * Shows two zoomable photos side by side and closes when either photo is tapped. onBundle reads
 * the image sources into fields, and init, which relies on those fields, loads them into the two
 * views. In album mode the first view gets url2, or a resource id when url2 is empty, and the
 * second view gets url1. In contrast mode the first complete pair of uris, bitmaps or urls is
 * used. Every touch on one view is also fed to the other view's attacher, so zoom and drag stay in
 * step.
 */
package com.galvito.postoperative.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.image.photo.widget.PhotoView;
import com.image.photo.widget.PhotoViewAttacher;
import com.selrenix.library.utils.glide.GlideLoader;
import com.galvito.postoperative.R;
import com.galvito.postoperative.app.BaseActivity;

public class ShowPhotoActivity extends BaseActivity{
    //显示相册库照片
    public final static  int SHOW_PHOTO_ALBUM = 0;
    // 照片对比
    public final static int SHOW_PHOTO_CONTRAST = 1;

    /**
     * Stays album mode when the bundle has no "from" key.
     */
    private int from = SHOW_PHOTO_ALBUM;
    /**
     * Read only when url2 is null or empty; otherwise it stays 0.
     */
    private int resId;
    private boolean isTouch = false;

    private PhotoView mPhotoView1;
    private PhotoView mPhotoView2;

    private Uri mUri1;
    private Uri mUri2;

    private Bitmap mBitmap1;
    private Bitmap mBitmap2;

    private String mImageUrl1;
    private String mImageUrl2;

    @Override
    protected void onBundle(Bundle bundle) {
        from = bundle.getInt("from", SHOW_PHOTO_ALBUM);
        if (from == SHOW_PHOTO_ALBUM) {
            mImageUrl1 = bundle.getString("url1", null);
            mImageUrl2 = bundle.getString("url2", null);
            // For example, url2 = "" reads resId, while url2 = "a.jpg" leaves resId at 0.
            if (mImageUrl2 == null || mImageUrl2.isEmpty()) {
                resId = bundle.getInt("resId", 0);
            }
        } else if (from == SHOW_PHOTO_CONTRAST) {
            mUri1 = bundle.getParcelable("uri1");
            mUri2 = bundle.getParcelable("uri2");

            mBitmap1 = bundle.getParcelable("bmp1");
            mBitmap2 = bundle.getParcelable("bmp2");

            mImageUrl1 = bundle.getString("url1");
            mImageUrl2 = bundle.getString("url2");
        }
    }

    @Override
    protected int getLayoutId() {
        setStatusBarColor(R.color.transparent);
        setStatusBar(true);
        return R.layout.activity_image_show;
    }

    @Override
    protected void init(Bundle savedInstanceState) {        
        mPhotoView1 = (PhotoView)findViewById(R.id.photoView1);
        mPhotoView2 = (PhotoView)findViewById(R.id.photoView2);
        mPhotoView1.setScaleType(ImageView.ScaleType.CENTER);
        mPhotoView2.setScaleType(ImageView.ScaleType.CENTER);
        // A minimum scale of 0.2 lets each photo be zoomed out to a fifth of its base size.
        mPhotoView1.setMinimumScale(0.2f);
        mPhotoView2.setMinimumScale(0.2f);
        mPhotoView1.getAttacher().setCanDrag(true);
        mPhotoView2.getAttacher().setCanDrag(true);


        if (from == SHOW_PHOTO_ALBUM) {
            // The second url goes to the first view, so the url1 photo always appears in the
            // second view.
            if (mImageUrl2 != null && !mImageUrl2.isEmpty()) {
                GlideLoader.displayImageInContrast(this, mImageUrl2, mPhotoView1);
            } else {
                GlideLoader.displayImageInContrast(this, resId, mPhotoView1);
            }
            GlideLoader.displayImageInContrast(this, mImageUrl1, mPhotoView2);
        } else {
            // A pair is used only when both members are non-null, checked in the order uris,
            // bitmaps, urls; with no complete pair both views stay empty.
            if (mUri1 != null && mUri2 != null) {
                GlideLoader.displayImageInContrast(this, mUri1, mPhotoView1);
                GlideLoader.displayImageInContrast(this, mUri2, mPhotoView2);
            } else if (mBitmap1 != null && mBitmap2 != null){
                GlideLoader.displayImageInContrast(this, mBitmap1, mPhotoView1);
                GlideLoader.displayImageInContrast(this, mBitmap2, mPhotoView2);
            } else if (mImageUrl1 != null && !mImageUrl1.isEmpty()) {
                // Both urls must be non-empty; a lone url1 shows nothing.
                if (mImageUrl2 != null && !mImageUrl2.isEmpty()) {
                    GlideLoader.displayImageInContrast(this, mImageUrl1, mPhotoView1);
                    GlideLoader.displayImageInContrast(this, mImageUrl2, mPhotoView2);
                }
            }
        }
        setListener();
    }

    private void setListener(){
        // Any photo tap on either view closes the screen.
        mPhotoView1.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v2) {
                finish();
            }
        });
        mPhotoView2.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v2) {
                finish();
            }
        });

        // 两个视图同步缩放和拖动
        mPhotoView1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The other view's attacher sees the same event and the touched view, so it
                // applies the same gesture; only this view's own attacher decides the return
                // value.
                mPhotoView2.getAttacher().onTouch(v, event);
                return mPhotoView1.getAttacher().onTouch(v, event);
            }
        });

        mPhotoView2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                mPhotoView1.getAttacher().onTouch(v, event);
                return mPhotoView2.getAttacher().onTouch(v, event);
            }
        });
    }
}
