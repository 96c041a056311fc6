/*
 * Shows five full-screen guide images in a ViewPager with a dot indicator and pages through them
 * automatically. A Handler runnable first fires 2 seconds after start, then moves one page forward
 * every 3 seconds, and once it runs past the last page it opens the main screen with the "first"
 * flag and closes this one. Touching the pager pauses the loop and lifting the finger restarts it,
 * with isLoop tracking whether a step is queued. The login button shows only on the last page, and
 * tapping any image also jumps to the main screen.
 */
package com.galvito.postoperative.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selrenix.library.utils.KLog;
import com.galvito.postoperative.R;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.ui.main.OldMainActivity;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;
import me.relex.circleindicator.Config;

/**
 * 引导界面
 *
 */

public class GuideActivity extends BaseActivity {
    ViewPager mViewPager;

    CircleIndicator mIndicator;
    Button mButtonLogin;

    private GuidePageAdapter mAdapter;

    /**
     * Sets page order; the array length is also the value the loop compares against to tell it has
     * asked for a page past the last.
     */
    private int[] mGuideImages = new int[]{
            R.mipmap.launch_page_01,
            R.mipmap.launch_page_02,
            R.mipmap.launch_page_03,
            R.mipmap.launch_page_04,
            R.mipmap.launch_page_05};

    @Override
    protected void init(Bundle savedInstanceState) {

        mViewPager = findViewById(R.id.viewpager);
        mIndicator = findViewById(R.id.indicator);
        mButtonLogin = findViewById(R.id.button_login);

        // The adapter inflates every page view up front from these images.
        mAdapter = new GuidePageAdapter(this, mGuideImages);

        mViewPager.setAdapter(mAdapter);

        // Dots are 8 dp square with 5 dp spacing, and the same animator runs for selecting and for
        // deselecting.
        Config config = new Config.Builder()
                .width(QMUIDisplayHelper.dp2px(this, 8))
                .height(QMUIDisplayHelper.dp2px(this, 8))
                .margin(QMUIDisplayHelper.dp2px(this, 5))
                .animator(R.animator.no_scale_with_alpha)
                .animatorReverse(R.animator.no_scale_with_alpha)
                .build();
        mIndicator.initialize(config);
        // The first drawable marks the selected dot, the second the others.
        mIndicator.changeIndicatorResource(R.drawable.guide_blue_radius, R.drawable.guide_gray_radius);
        mIndicator.setViewPager(mViewPager);
        // Lets the indicator redraw its dots if the adapter's page set changes.
        mAdapter.registerDataSetObserver(mIndicator.getDataSetObserver());

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                KLog.e("=====currentPosition====3===" + currentPosition);
            }

            @Override
            public void onPageSelected(int position) {
                // With five pages only position 4 shows the button; every other position hides it
                // with GONE.
                if (mAdapter.getCount() - 1 == position) {
                    mButtonLogin.setVisibility(View.VISIBLE);
                } else {
                    mButtonLogin.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        if (mViewPager != null) {
            // isLoop is forced before each call because stopLoop acts only when it is true and
            // startLoop only when it is false: a press always removes the queued step, and a
            // release always queues a fresh one 2 seconds out.
            mViewPager.setOnTouchListener((v, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_DOWN:
                        isLoop = true;
                        stopLoop();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        isLoop = false;
                        startLoop();
                        break;
                    default:
                        break;

                }
                // Returning false leaves the event to the ViewPager, so manual swiping still
                // works.
                return false;
            });
            // Starts the first automatic step; isLoop is still false here, so the post goes
            // through.
            startLoop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the queued step first; the nulls then make startLoop, stopLoop and the
        // runnable's repost check all skip.
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        mHandler = null;
        mRunnable = null;
    }

    /**
     * Keeps one prebuilt view per image and hands out the same instance for a position each time;
     * that view is itself the page key, matched by identity in isViewFromObject.
     */
    private class GuidePageAdapter extends PagerAdapter {

        private List<View> mData = new ArrayList<>();

        public GuidePageAdapter(Context context, int[] images) {
            initView(context, images);
        }

        private void initView(Context context, int[] images) {
            for (int i = 0; i < images.length; i++) {
                View view = LayoutInflater.from(GuideActivity.this).inflate(R.layout.layout_guide, null);
                ImageView mImageViewGuide = view.findViewById(R.id.imageView_guide);
                mImageViewGuide.setImageResource(images[i]);

                mData.add(view);
                // Every image reacts to taps, not only the last, opening the main screen with
                // "first" set and closing the guide.
                mImageViewGuide.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("first", true);

                        startActivity(bundle, OldMainActivity.class);
                        finish();
                    }
                });
            }
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in mData and is added again when the page comes
            // back.
            container.removeView(mData.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            // Also overwrites currentPosition with the base class result, POSITION_UNCHANGED;
            // ViewPager calls this when the adapter reports a data change.
            currentPosition = super.getItemPosition(object);
            return currentPosition;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mData.get(position));

            return mData.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Index the runnable last asked for; equal to mGuideImages.length means the previous step went
     * past the last page.
     */
    private int currentPosition = 0;

    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Steps only while the pager has more than one attached page view; otherwise the
            // runnable ends without reposting and the loop stops.
            if (mViewPager.getChildCount() > 1) {
                // Trace with five images: on page 4 a step sets currentPosition to 5,
                // setCurrentItem clamps the pager to page 4, and the next step 3 seconds later
                // sees 5 equal to the length and opens the main screen.
                if (currentPosition == mGuideImages.length) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("first", true);

                    startActivity(bundle, OldMainActivity.class);
                    finish();

                    currentPosition = 0;

                } else {
                    KLog.e("=====currentPosition===2====" + currentPosition);
                    if (mViewPager != null && mHandler != null) {

                        // Reads the live page first, so after a manual swipe the loop continues
                        // from where the user left it.
                        currentPosition = mViewPager.getCurrentItem();
                        currentPosition++;
                        mViewPager.setCurrentItem(currentPosition, true);
                        // This is the only repost; the exit branch does not repost, which ends the
                        // loop.
                        mHandler.postDelayed(this, 3000);
                    }
                }

            }
        }
    };
    /**
     * True while a runnable post is treated as pending; startLoop and stopLoop use it to avoid
     * posting twice or removing nothing.
     */
    private boolean isLoop;

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    private void startLoop() {
        if (!isLoop && mViewPager != null && mHandler != null && mRunnable != null) {
            // The first step after a start or a touch release waits 2 seconds; later steps wait 3
            // seconds inside the runnable.
            mHandler.postDelayed(mRunnable, 2 * 1000);
            isLoop = true;
        }
    }

    private void stopLoop() {
        if (isLoop && mViewPager != null && mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
            isLoop = false;
        }
    }
}
