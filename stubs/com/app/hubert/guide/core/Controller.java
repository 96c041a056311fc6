/** Stand-in for NewbieGuide (com.app.hubert.guide, not served here), not the library's code: only what the app calls. */
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.app.hubert.guide.model.GuideLayout;

/**
 * Shows the pages of a guide, one at a time, as a full-screen view on the activity's decor view.
 */
public class Controller {
    private final Builder builder;
    private ViewGroup parent;
    private GuideLayout current;
    private int index;

    Controller(Builder builder) {
        this.builder = builder;
    }

    void show() {
        parent = (ViewGroup) builder.activity.getWindow().getDecorView();
        String tag = "NewbieGuide:" + builder.label;
        if (parent.findViewWithTag(tag) != null || builder.guidePages.isEmpty()) {
            return;
        }
        SharedPreferences sp = builder.activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
        if (!builder.alwaysShow && sp.getBoolean(tag, false)) {
            return;
        }
        sp.edit().putBoolean(tag, true).apply();
        showPage(0);
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onShowed(this);
        }
    }

    /**
     * Replaces the page on screen with the page at position (0 is the first).
     */
    public void showPage(int position) {
        if (current != null) {
            parent.removeView(current);
        }
        index = position;
        current = new GuideLayout(builder.activity, builder.guidePages.get(position), this, this::next);
        current.setTag("NewbieGuide:" + builder.label);
        parent.addView(current, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void next() {
        if (index + 1 < builder.guidePages.size()) {
            showPage(index + 1);
        } else {
            remove();
        }
    }

    /**
     * Takes the guide off the screen.
     */
    public void remove() {
        if (current == null) {
            return;
        }
        parent.removeView(current);
        current = null;
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onRemoved(this);
        }
    }
}
