/*
 * Shows one surgery detail image, taken from a URL in the launch bundle, in a subsampling view
 * scaled so the image width fills the screen. onBundle stores the url and init starts the
 * download. Once Glide has the file, its pixel size is read without decoding the bitmap. The
 * view's height mode depends on whether the scaled image is taller than the space below the view's
 * top. The image is then set at that fit-width scale with zooming turned off.
 */
package com.galvito.postoperative.ui.surgery;

import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.galvito.postoperative.R;
import com.galvito.postoperative.app.BaseActivity;

import java.io.File;

/**
 * 手术百科 --详情
 */
public class SurgeryInfoActivity extends BaseActivity {
    SubsamplingScaleImageView mImageView;
    private String url;

    @Override
    protected void onBundle(Bundle arguments) {
        super.onBundle(arguments);
        // Bundle.getString returns null when the key is absent.
        url = arguments.getString("url");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_surgery_info;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        initToolbar("手术百科");
        mImageView = findViewById(R.id.imageView);

        setContentImageView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void setContentImageView() {
        // download() yields a cached file rather than a bitmap, because the subsampling view loads
        // the image from a file path.
        Glide.with(this).download(url).into(new SimpleTarget<File>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A failed download only runs the default handling; nothing is shown to the user.
                super.onLoadFailed(errorDrawable);
            }

            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {

                //获取屏幕分辨率和密度
                DisplayMetrics dm = getResources().getDisplayMetrics();
                int windowsWidth = dm.widthPixels;
                int windowsHeight = dm.heightPixels;

                int[] XY = new int[2];
                // XY[1] is the view's top edge in screen coordinates, so the next line gives the
                // height left below it.
                mImageView.getLocationOnScreen(XY);

                int windowImageHeight = windowsHeight - XY[1];

                int[] imageScale = getImageWidthHeight(resource.getAbsolutePath());
                // Fit-width scale; example: a 1080 px screen and a 720 px wide image give 1.5.
                float scale = (float) windowsWidth / (float) imageScale[0];

                RelativeLayout.LayoutParams layoutParams;
                // Compares the image height with the available height converted to image pixels;
                // with 1500 px available and scale 1.5 the limit is 1000, so a 720×2400 image gets
                // a match_parent view and a 720×600 one wraps its content.
                if (imageScale[1] > windowImageHeight / scale) {
                    layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                } else {
                    layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                }
                // New params drop any layout rules from XML, so the position under the toolbar
                // title is added again here.
                layoutParams.addRule(RelativeLayout.BELOW, R.id.toolbar_title);
                mImageView.setLayoutParams(layoutParams);

                mImageView.setImage(ImageSource.uri(resource.getAbsolutePath()));
                // Capping the max scale at the fit-width value keeps the image from being scaled
                // beyond the screen width.
                mImageView.setMaxScale(scale);

                mImageView.setZoomEnabled(false);
                // Applies the fit-width scale with the source point (0,0) as the requested center.
                mImageView.setScaleAndCenter(scale, new PointF(0, 0));
            }
        });
    }


    /**
     * Returns {width, height} in pixels; inJustDecodeBounds reads only the header, so no bitmap
     * memory is allocated.
     */
    public int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        /**
         * 最关键在此，把options.inJustDecodeBounds = true;
         * 这里再decodeFile()，返回的bitmap为空,但此时调用options.outHeight时，已经包含了图片的高了
         */
        BitmapFactory.decodeFile(path, options);
        int[] imagePixel = new int[2];
        imagePixel[0] = options.outWidth;
        imagePixel[1] = options.outHeight;
        return imagePixel;
    }
}
