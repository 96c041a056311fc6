/*
 * Fetches the surgery encyclopedia categories from the server once during init and turns each
 * category into a tab page. The network callback fills mData and only then calls
 * initTabLayoutView, which builds one title and one ZczSurgeryFragment per category in matching
 * index order. The inner PagerAdapter reads mFragments and mTitles by position, so the two must
 * stay the same length. The tab strip is bound to the ViewPager only after the adapter has been
 * set.
 */
package com.galvito.postoperative.ui.surgery;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.flyco.tablayout.SlidingTabLayout;
import com.galvito.postoperative.R;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.fragment.ZczSurgeryFragment;
import com.galvito.postoperative.model.Surgery;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 手术百科
 */
public class SurgeryActivity extends BaseActivity implements OnItemClickListener {

    SlidingTabLayout mSlidingTabLayout;
    ViewPager mViewPager;

    /**
     * One title per category, in the same order as mFragments; stays null until the first
     * successful response, and the pager has no adapter before then either.
     */
    private String[] mTitles;
    private List<Surgery.SurgeryItem> mData;
    /**
     * Pages indexed like mTitles; init replaces this list with a fresh one before the request
     * starts.
     */
    private ArrayList<ZczSurgeryFragment> mFragments = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_surgery;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initToolbar("手术百科");

        mSlidingTabLayout =  findViewById(R.id.slidingTabLayout);
        mViewPager =  findViewById(R.id.viewPager123);

        mData = new ArrayList<>();
        mFragments = new ArrayList<>();
        // The request is asynchronous, so tabs and pages appear only when the response arrives.
        getNetData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getNetData() {
        Api.CUSTOMER_API.getSurgery().enqueue(new Callback<Surgery>() {
            @Override
            public void onResponse(Call<Surgery> call, Response<Surgery> response) {
                // Retrofit gives a null body for a non-success HTTP response, which is reported
                // the same way as a network failure.
                Surgery surgery = response.body();
                if (surgery == null) {
                    showToast("服务器连接失败");
                    return;
                }
                // This is the status code inside the payload, separate from the HTTP status.
                if (surgery.getStatusCode().equals("200")) {
                    // A missing or empty category list leaves the screen with no tabs and shows no
                    // message.
                    if (surgery.getCateViews() != null && surgery.getCateViews().size() != 0) {
                        // Cleared first so mData holds only this response's categories.
                        mData.clear();
                        mData.addAll(surgery.getCateViews());
                        initTabLayoutView();
                    }

                } else {
                    showToast(surgery.getMsg() != null ? surgery.getMsg() : "出错了");
                }
            }

            @Override
            public void onFailure(Call<Surgery> call, Throwable t) {
                showToast("服务器连接失败");
            }
        });
    }

    private void initTabLayoutView() {

        // Example: three categories give a three-slot mTitles and three fragments at indices 0 to
        // 2, each also told its own index through fillData.
        mTitles = new String[mData.size()];
        for (int i = 0; i < mData.size(); i++) {
            mTitles[i] = mData.get(i).getName();
            ZczSurgeryFragment content = new ZczSurgeryFragment();
            content.fillData(mData.get(i).getGlSEViews(), i);
            mFragments.add(content);
        }

        // Pages are taken from the lists just filled; getCount bounds every position the pager
        // asks for.
        PagerAdapter mAdapter = new PagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);

        // The indicator is not sized to the title text width.
        mSlidingTabLayout.setIndicatorWidthEqualTitle(false);
        mSlidingTabLayout.setViewPager(mViewPager, mTitles);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }


    /**
     * Serves prebuilt fragments instead of creating them in getItem, so each position always
     * returns the same instance from mFragments.
     */
    private class PagerAdapter extends FragmentPagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
