/*
 * Stand-in for XUI (com.xuexiang.xui), not the library's code: only what this app calls,
 * written from its callers.
 */
package com.xuexiang.xui.widget.slideback.callback;

/**
 * Called when the user swipes back from the screen's left edge.
 */
public interface SlideBackCallBack {
    void onSlideBack();
}
