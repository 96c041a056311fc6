/** Stand-in for NewbieGuide (com.app.hubert.guide, not served here), not the library's code: only what the app calls. */
package com.app.hubert.guide.model;

import android.view.View;

import com.app.hubert.guide.listener.OnLayoutInflatedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a guide: the views to highlight, each with an optional tip placed beside it, and
 * a layout shown over the whole screen.
 */
public class GuidePage {
    final List<View> highLights = new ArrayList<>();
    final List<RelativeGuide> relativeGuides = new ArrayList<>();
    int layoutRes;
    int[] clickToDismissIds = new int[0];
    boolean everywhereCancelable = true;
    OnLayoutInflatedListener onLayoutInflatedListener;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLight(View view, RelativeGuide relativeGuide) {
        highLights.add(view);
        relativeGuides.add(relativeGuide);
        return this;
    }

    /**
     * @param resId layout shown over the whole screen
     * @param id    views in that layout that move on to the next page (or close the guide)
     */
    public GuidePage setLayoutRes(int resId, int... id) {
        this.layoutRes = resId;
        this.clickToDismissIds = id;
        return this;
    }

    public GuidePage setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        this.onLayoutInflatedListener = listener;
        return this;
    }

    /**
     * True (the default) lets a touch anywhere move on to the next page or close the guide.
     */
    public GuidePage setEverywhereCancelable(boolean cancelable) {
        this.everywhereCancelable = cancelable;
        return this;
    }
}
