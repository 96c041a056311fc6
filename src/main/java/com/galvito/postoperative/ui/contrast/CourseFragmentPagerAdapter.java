/*
 * Gives the pager the fragments of a caller-built list by position. The list's size is the page
 * count, and the list is kept as given.
 */
package com.galvito.postoperative.ui.contrast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the how-to course, one CourseFragment a page.
 */
public class CourseFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<CourseFragment> mFragments;

    public CourseFragmentPagerAdapter(FragmentManager fm, List<CourseFragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions from 0 to getCount() - 1, so the index always falls
        // inside the list.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
