/*
 * Shows two images for comparison and keeps their zoom and pan in step. onBundle reads the image
 * sources from the extras. init then sets up both PhotoViews, loads one pair of sources through
 * GlideLoader and forwards each touch so that a gesture on either view drives both attachers. A
 * tap on either photo closes the screen.
 */
package com.galvito.postoperative.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.selrenix.library.base.BaseActivity;
import com.selrenix.library.utils.glide.GlideLoader;
import com.selrenix.library.widget.photoview.PhotoView;
import com.selrenix.library.widget.photoview.PhotoViewAttacher;
import com.galvito.postoperative.R;

/**
 * 对比图
 */
public class ContrastShowActivity extends BaseActivity {

    @BindView(R.id.photoView1)
    PhotoView mPhotoView1;

    @BindView(R.id.photoView2)
    PhotoView mPhotoView2;


    private Uri mImageUrl1;
    private Uri mImageUrl2;

    private Bitmap mBitmap1;
    private Bitmap mBitmap2;

    private String mPath1;
    private String mPath2;

    @Override
    protected void onBundle(Bundle bundle) {
        // Three alternative pairs are read: content URIs, parcelled bitmaps and string paths; a
        // missing key leaves its field null.
        mImageUrl1 = bundle.getParcelable("url1");
        mImageUrl2 = bundle.getParcelable("url2");

        mBitmap1 = bundle.getParcelable("bmp1");
        mBitmap2 = bundle.getParcelable("bmp2");

        mPath1 = bundle.getString("path1");
        mPath2 = bundle.getString("path2");
    }

    @Override
    protected int getLayoutId() {
        // Full-screen mode is switched on as a side effect of asking for the layout id.
        fullScreen();
        return R.layout.activity_contrast_show;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        mPhotoView1 = findViewById(R.id.photoView1);
        mPhotoView2 = findViewById(R.id.photoView2);

        mPhotoView1.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mPhotoView2.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Lets the user shrink an image to a fifth of its fitted size.
        mPhotoView1.setMinimumScale(0.2f);
        mPhotoView2.setMinimumScale(0.2f);

        mPhotoView1.mAttacher.mCanDrag = true;
        mPhotoView2.mAttacher.mCanDrag = true;

        // Only one pair is shown, checked in this order: URIs, then bitmaps, then non-empty paths.
        // A pair is used only when both sides are present, so with one URI and two bitmaps the
        // bitmaps are shown. With no complete pair, both views stay empty.
        if (mImageUrl1 != null && mImageUrl2 != null) {
            GlideLoader.displayImageInContrast(this, mImageUrl1, mPhotoView1);
            GlideLoader.displayImageInContrast(this, mImageUrl2, mPhotoView2);
        } else if (mBitmap1 != null && mBitmap2 != null) {
            GlideLoader.displayImageInContrast(this, mBitmap1, mPhotoView1);
            GlideLoader.displayImageInContrast(this, mBitmap2, mPhotoView2);
        } else if (mPath1 != null && !mPath1.isEmpty() && mPath2 != null && !mPath2.isEmpty()) {
            GlideLoader.displayImageInContrast(this, mPath1, mPhotoView1);
            GlideLoader.displayImageInContrast(this, mPath2, mPhotoView2);
        }

        // 照片缩放监听
        mPhotoView1.setOnScaleChangeListener(new PhotoViewAttacher.OnScaleChangeListener() {
            @Override
            public void onScaleChange(float scaleFactor, float focusX, float focusY) {
            }
        });
        // 照片点击监听
        mPhotoView1.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Tapping either photo ends the activity.
                finish();
            }
        });

        mPhotoView2.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                finish();
            }
        });
        mPhotoView1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 把第一个控件的事件让第二个控件也响应
                mPhotoView2.mAttacher.onTouch(v, event);
                // 返回第一个控件自己的处理结果
                return mPhotoView1.mAttacher.onTouch(v, event);
            }
        });

        // 第二个控件的事件处理
        mPhotoView2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Mirrors the first listener: the first attacher sees the event too, and the
                // second attacher's result is returned.
                mPhotoView1.mAttacher.onTouch(v, event);
                return mPhotoView2.mAttacher.onTouch(v, event);
            }
        });
    }

}
