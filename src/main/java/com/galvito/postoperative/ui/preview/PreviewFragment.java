/*
 * Shows two pictures on one page as PhotoViews that share touch input, so a pinch or drag on one
 * is also fed to the other. create() packs the picture list into the arguments; init() reads it
 * back and resolves a path for each of the first two pictures with FileUtils.getRealFile, and
 * initView() then sets scaling, loads both images with Glide and installs the shared touch
 * listeners.
 */
package com.galvito.postoperative.ui.preview;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.image.photo.widget.PhotoView;
import com.selrenix.library.base.BaseFragment;
import com.galvito.postoperative.R;
import com.galvito.postoperative.model.Picture;
import com.galvito.postoperative.utils.FileUtils;

import java.util.ArrayList;

public class PreviewFragment extends BaseFragment {

    @BindView(R.id.photoView1)
    PhotoView mPhotoView1;
    @BindView(R.id.photoView2)
    PhotoView mPhotoView2;

    /**
     * Paths from FileUtils.getRealFile; null or empty makes setImage show default_img without a
     * Glide request.
     */
    private String mImageUrl1, mImageUrl2;

    private int resId;

    private ArrayList<Picture> pictures = new ArrayList<Picture>();



    @Override
    protected void init(Bundle savedInstanceState) {
        // The fragment must come from create(), or getArguments() is null; the list needs at least
        // two pictures or get(1) throws IndexOutOfBoundsException, and entries past index 1 are
        // ignored.
        pictures= (ArrayList<Picture>) getArguments().getSerializable("pictures");

            mImageUrl1= FileUtils.getRealFile(getContext(),pictures.get(0).getCameraImgStr(),
                    pictures.get(0).getCameraImgUrlStr());
            mImageUrl2= FileUtils.getRealFile(getContext(),pictures.get(1).getCameraImgStr(),
                    pictures.get(1).getCameraImgUrlStr());



        initView();
    }

    private void initView() {
        mPhotoView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mPhotoView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Minimum scale 0.2 lets the user zoom out to a fifth of the base size, e.g. a picture
        // shown 1000 px wide can shrink to 200 px.
        mPhotoView1.setMinimumScale(0.2f);
        mPhotoView2.setMinimumScale(0.2f);
        mPhotoView1.getAttacher().setCanDrag(true);
        mPhotoView2.getAttacher().setCanDrag(true);
        setImage();
        setListener();
    }

    private void setImage() {

        RequestOptions options = new RequestOptions().placeholder(R.mipmap.default_img);


        if (!TextUtils.isEmpty(mImageUrl1)) {
            // SimpleTarget receives the decoded Drawable instead of Glide setting the view, so the
            // image is set through initView(PhotoView, Drawable).
            Glide.with(this)
                    .load(mImageUrl1)
                    .apply(options)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable bitmap, Transition<? super Drawable>
                                transition) {
                            initView(mPhotoView1,bitmap);
                        }
                    });
        } else {
            mPhotoView1.setImageResource(R.mipmap.default_img);
        }

        if (!TextUtils.isEmpty(mImageUrl2)) {
            Glide.with(this)
                    .load(mImageUrl2)
                    .apply(options)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable bitmap, Transition<? super Drawable>
                                transition) {
                            initView(mPhotoView2,bitmap);
                        }
                    });
        } else {
            mPhotoView2.setImageResource(R.mipmap.default_img);
        }
    }

    private void initView(PhotoView photoView,Drawable bitmap) {
        photoView.setImageDrawable(bitmap);
    }

    /**
     * Stores the list under "pictures", the key init() reads back, and the from value under
     * "from".
     */
    public static PreviewFragment create(ArrayList images, int from) {
        PreviewFragment fragment = new PreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("pictures", images);
        bundle.putInt("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_preview_2;
    }

    private void setListener() {
        // Each listener first passes the event to the other view's attacher, then returns its own
        // attacher's result, so both pictures zoom and pan together while the touched view decides
        // whether the event is consumed.
        mPhotoView1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mPhotoView2.getAttacher().onTouch(view, motionEvent);
                return mPhotoView1.getAttacher().onTouch(view, motionEvent);
            }
        });

        mPhotoView2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mPhotoView1.getAttacher().onTouch(view, motionEvent);
                return mPhotoView2.getAttacher().onTouch(view, motionEvent);
            }
        });
    }
}
