package com.galvito.postoperative.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galvito.postoperative.fragment.CourseFragment;

import java.util.List;

/**
 * Pages of the how-to course on the old (support library) comparison screen.
 */
public class CourseFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<CourseFragment> mFragments;

    public CourseFragmentPagerAdapter(FragmentManager fm, List<CourseFragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
