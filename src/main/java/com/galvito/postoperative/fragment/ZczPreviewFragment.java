/*
 * Shows the first two pictures from a Picture list in PhotoViews, side by side in the layout, and
 * mirrors gestures between them. Each touch on either view is also fed to the other view's
 * attacher, so pinching or dragging one moves both. File paths are resolved once in onCreateView.
 * setImage loads each path with Glide, or shows a default image when the path is empty.
 */
package com.galvito.postoperative.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.image.photo.widget.PhotoView;
import com.galvito.postoperative.R;
import com.galvito.postoperative.model.Picture;
import com.galvito.postoperative.utils.FileUtils;

import java.util.ArrayList;

public class ZczPreviewFragment extends ZczBaseFragment {

    public View mainView;

    PhotoView mPhotoView1;

    PhotoView mPhotoView2;

    /**
     * Replaced in onCreateView by the list passed to create().
     */
    private ArrayList<Picture> pictures = new ArrayList<>();
    private int resId;
    private String mImageUrl1;
    private String mImageUrl2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_preview_2, container, false);

        // The list must hold at least two Picture entries, or the get(1) call below throws.
        pictures = (ArrayList<Picture>) getArguments().getSerializable("pictures");

        // An empty result makes setImage skip loading and show the default image for that view.
        mImageUrl1 = FileUtils.getRealFile(getContext(), pictures.get(0).getCameraImgStr(), pictures.get(0).getCameraImgUrlStr());
        mImageUrl2 = FileUtils.getRealFile(getContext(), pictures.get(1).getCameraImgStr(), pictures.get(1).getCameraImgUrlStr());

        initView();
        return mainView;
    }

    private void initView() {
        mPhotoView1 = mainView.findViewById(R.id.photoView1);
        mPhotoView2 = mainView.findViewById(R.id.photoView2);

        // Both views start center-cropped, and setMinimumScale(0.2f) lets the user zoom out to a
        // fifth of the base size.
        mPhotoView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mPhotoView2.setScaleType(ImageView.ScaleType.CENTER_CROP);

        mPhotoView1.setMinimumScale(0.2f);
        mPhotoView2.setMinimumScale(0.2f);


        mPhotoView1.getAttacher().setCanDrag(true);
        mPhotoView2.getAttacher().setCanDrag(true);
        setImage();

        setListener();
    }

    private void setImage() {
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.default_img);

        // Null or empty paths go straight to the default image; otherwise the placeholder shows
        // until Glide delivers the drawable.
        if (!TextUtils.isEmpty(mImageUrl1)) {
            Glide.with(this).load(mImageUrl1).apply(requestOptions).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    initView(mPhotoView1, resource);
                }
            });
        } else {
            mPhotoView1.setImageResource(R.mipmap.default_img);
        }

        if (!TextUtils.isEmpty(mImageUrl2)) {
            Glide.with(this).load(mImageUrl2).apply(requestOptions).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    initView(mPhotoView2, resource);
                }
            });
        } else {
            mPhotoView2.setImageResource(R.mipmap.default_img);
        }
    }

    /**
     * This overload only binds a loaded drawable; it is separate from the no-argument initView
     * that sets up the views.
     */
    private void initView(PhotoView mPhotoView,
                          Drawable resource) {
        mPhotoView.setImageDrawable(resource);
    }

    /**
     * pictures must contain Picture objects, because onCreateView casts the stored list back to
     * ArrayList<Picture>.
     */
    public static ZczPreviewFragment create(ArrayList pictures, int from) {
        ZczPreviewFragment mFragment = new ZczPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("pictures", pictures);
        bundle.putInt("from", from);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    private void setListener() {
        // The other view's attacher gets the event first, then this view's. Only this view's
        // result is returned, so the touched view decides whether the event is consumed. Both
        // attachers receive the touched view v, so the mirrored gesture uses its coordinates.
        mPhotoView1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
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
