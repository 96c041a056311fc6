/*
 * Shows before/after picture pairs as swipeable pages, with arrow, back and orientation buttons.
 * onBundle reads the picture list and start page, and init then builds the pager. The adapter cuts
 * the list into consecutive pairs and hands each pair to a fragment. Arrow clicks and the
 * page-change listener both work through the pager's current item, and showArrows keeps the
 * arrows' visibility in step with it.
 */
package com.galvito.postoperative.ui.preview;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvito.postoperative.R;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.fragment.ZczPreviewFragment;
import com.galvito.postoperative.model.Picture;

import java.util.ArrayList;

/**
 * Pages through before/after pairs, one ZczPreviewFragment a pair. The extras hold "pictures",
 * the pairs in a row (before, after, before, after, ...), and "position", the pair to open on.
 */
public class Preview2Activity extends BaseActivity implements View.OnClickListener {

    ViewPager mViewPager;
    ImageView mImageViewNextPage;
    ImageView mImageViewPreviousPage;

    private ArrayList<Picture> mPictures = new ArrayList<>();
    private int mPosition;

    @Override
    protected void onBundle(Bundle extras) {
        mPictures = (ArrayList<Picture>) extras.getSerializable("pictures");
        // getInt gives 0 when the extra is missing, so the pager then opens on the first pair.
        mPosition = extras.getInt("position");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview_2;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mViewPager = findViewById(R.id.viewPager);
        mImageViewNextPage = findViewById(R.id.imageView_next_page);
        mImageViewPreviousPage = findViewById(R.id.imageView_previous_page);
        mImageViewNextPage.setOnClickListener(this);
        mImageViewPreviousPage.setOnClickListener(this);
        findViewById(R.id.imageView_back).setOnClickListener(this);
        findViewById(R.id.imageView_orientation).setOnClickListener(this);

        // Integer division means an odd count leaves the last picture without a page: 5 pictures
        // give 2 pairs.
        final int pairs = mPictures.size() / 2;
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Page n takes pictures 2n and 2n+1, so page 1 gets indexes 2 and 3; the sublist
                // is copied into a new list for the fragment.
                ArrayList<Picture> pair = new ArrayList<>(mPictures.subList(position * 2, position * 2 + 2));
                return ZczPreviewFragment.create(pair, 0);
            }

            @Override
            public int getCount() {
                return pairs;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showArrows(position);
            }
        });
        mViewPager.setCurrentItem(mPosition, false);
        // Called directly because no page-selected event fires when the start page is already the
        // current one, as with position 0.
        showArrows(mViewPager.getCurrentItem());
    }

    /**
     * The previous arrow hides on the first pair and the next arrow on the last.
     */
    private void showArrows(int position) {
        mImageViewPreviousPage.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
        // With one pair both arrows hide, since 0 is neither above 0 nor below count - 1 = 0.
        mImageViewNextPage.setVisibility(position < mViewPager.getAdapter().getCount() - 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageView_next_page:
                // The page-change listener then updates the arrows for the new page.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                break;
            case R.id.imageView_previous_page:
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
                break;
            case R.id.imageView_back:
                finish();
                break;
            case R.id.imageView_orientation:
                // Turns the screen between portrait and landscape.
                boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                // Requests the opposite of the current orientation; a fixed value stops the screen
                // from following the device's rotation.
                setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            default:
                break;
        }
    }
}
