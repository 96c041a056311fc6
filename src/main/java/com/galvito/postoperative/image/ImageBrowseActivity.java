/*
 * Pages full screen through a list of pictures whose paths, names and thumbnail rects are parallel
 * lists, one entry per index. start packs these lists into intent extras, and onBundle reads them
 * back. init builds a pager whose pages are ImageViews filled by Glide and keeps the title bar in
 * step with the current page. On a first open it also grows the pager out of the tapped
 * thumbnail's rect.
 */
package com.galvito.postoperative.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.galvito.postoperative.R;
import com.galvito.postoperative.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over a list of pictures, opened on the tapped one, which grows out of its
 * thumbnail's place on screen. The bar shows the picture's name and its place in the list.
 */
public class ImageBrowseActivity extends BaseActivity {

    private ArrayList<String> mPaths;
    private ArrayList<String> mNames;
    private ArrayList<Rect> mRects;
    private int mPosition;
    private ViewPager mViewPager;
    private TextView mTextViewTitle;

    /**
     * @param paths    the pictures to show (file paths or URLs)
     * @param names    the pictures' names, in the same order
     * @param position the tapped picture
     * @param rects    where each picture's thumbnail sits in the window, in the same order
     */
    public static void start(Context context, ArrayList<String> paths, ArrayList<String> names, int position, List<Rect> rects) {
        Intent intent = new Intent(context, ImageBrowseActivity.class);
        intent.putStringArrayListExtra("paths", paths);
        intent.putStringArrayListExtra("names", names);
        intent.putExtra("position", position);
        // The rects are copied into an ArrayList because the intent extra needs one. Rect is
        // Parcelable.
        intent.putParcelableArrayListExtra("rects", new ArrayList<>(rects));
        context.startActivity(intent);
    }

    @Override
    protected void onBundle(Bundle extras) {
        mPaths = extras.getStringArrayList("paths");
        mNames = extras.getStringArrayList("names");
        mRects = extras.getParcelableArrayList("rects");
        // Defaults to 0 when the extra is missing.
        mPosition = extras.getInt("position");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_browse;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mViewPager = findViewById(R.id.viewPager);
        mTextViewTitle = findViewById(R.id.textView_title);
        findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The page count comes from mPaths alone, so names and rects may be shorter.
                // showTitle and the entry animation check their sizes.
                return mPaths.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as the key, so identity is the
                // match.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImageBrowseActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The view is added to the container before Glide loads into it.
                // Glide.with(activity) ties the request to the activity's lifecycle.
                container.addView(imageView);
                Glide.with(ImageBrowseActivity.this).load(mPaths.get(position)).into(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes the page view the pager no longer keeps.
                container.removeView((View) object);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        // Jumps without animation. The title is then set directly, because the page listener is
        // not relied on for the first page.
        mViewPager.setCurrentItem(mPosition, false);
        showTitle(mPosition);
        // Runs only on a fresh start, not after recreation. It also requires a rect for the tapped
        // index.
        if (savedInstanceState == null && mRects != null && mPosition < mRects.size()) {
            // Posted so it runs after layout, when the pager has a nonzero size.
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    growFrom(mRects.get(mPosition));
                }
            });
        }
    }

    private void showTitle(int position) {
        // For example, position 2 of 5 pictures with the name "knee" shows "knee  3/5"; with no
        // name for that index it shows "3/5".
        String name = mNames != null && position < mNames.size() ? mNames.get(position) + "  " : "";
        mTextViewTitle.setText(name + (position + 1) + "/" + mPaths.size());
    }

    /**
     * Starts the pager shrunk onto the thumbnail's window rect and lets it grow to full size.
     */
    private void growFrom(Rect rect) {
        int[] location = new int[2];
        mViewPager.getLocationInWindow(location);
        // Skips the animation instead of dividing by zero when the pager is not yet laid out.
        if (mViewPager.getWidth() == 0 || mViewPager.getHeight() == 0) {
            return;
        }
        // The pivot is set at the top-left so the scaled pager's corner lands on the translated
        // point. For example, a 1080x1920 pager at window (0,0) and a 270x480 rect at (100,200)
        // give a scale of 0.25 and a shift of (100,200), animated back to 1 and 0 over 250 ms.
        mViewPager.setPivotX(0);
        mViewPager.setPivotY(0);
        mViewPager.setScaleX(rect.width() / (float) mViewPager.getWidth());
        mViewPager.setScaleY(rect.height() / (float) mViewPager.getHeight());
        mViewPager.setTranslationX(rect.left - location[0]);
        mViewPager.setTranslationY(rect.top - location[1]);
        mViewPager.animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(250).start();
    }
}
