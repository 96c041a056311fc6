package com.galvito.postoperative.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * Holds the text editor of the stitch screen inside a scroll view. While mCanTouch is false (a
 * finger is down on the editor) the scroll view is kept from taking the gesture over.
 */
public class DrawLinearLayout extends LinearLayout {

    /** Set by the editor's touch callback: false from finger down until it lifts. */
    public boolean mCanTouch = true;

    public DrawLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // Asked after the children have seen the event, so the editor's flag for it is current.
        getParent().requestDisallowInterceptTouchEvent(!mCanTouch);
        return handled;
    }
}
