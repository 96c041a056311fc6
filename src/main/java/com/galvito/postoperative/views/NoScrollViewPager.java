/*
 * A ViewPager that ignores touch while noScroll is true, so swiping never changes the page and
 * only code such as setCurrentItem can.
 */
package com.galvito.postoperative.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {

    private boolean noScroll = true;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll)
            return false;
        else
            return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting lets touches pass to the child page views, so buttons and lists inside
        // a page still respond.
        if (noScroll)
            return false;
        else
            return super.onInterceptTouchEvent(ev);
    }

}
