/** Stand-in for NewbieGuide (com.app.hubert.guide, not served here), not the library's code: only what the app calls. */
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A tip layout placed beside a highlighted view: above it (Gravity.TOP), below it
 * (Gravity.BOTTOM), or to its left or right, `padding` pixels away. Subclasses move it through
 * {@link #offsetMargin}.
 */
public class RelativeGuide {

    /**
     * Margins of the tip within the guide's full-screen layout. A tip above the view is
     * placed by its bottom margin, one left of it by its right margin, others by top and left.
     */
    public static class MarginInfo {
        public int leftMargin;
        public int topMargin;
        public int rightMargin;
        public int bottomMargin;
    }

    private final int layout;
    private final int gravity;
    private final int padding;

    public RelativeGuide(int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }

    /**
     * Lets a subclass shift the computed margins of the tip view.
     */
    protected void offsetMargin(MarginInfo marginInfo, ViewGroup viewGroup, View view) {
    }

    /**
     * Inflates the tip and lays it beside rect (the highlighted view, in parent coordinates).
     */
    View createView(ViewGroup parent, RectF rect) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        MarginInfo info = new MarginInfo();
        int layoutGravity = Gravity.LEFT | Gravity.TOP;
        switch (gravity) {
            case Gravity.TOP:
                info.leftMargin = (int) rect.left;
                info.bottomMargin = (int) (parent.getHeight() - rect.top + padding);
                layoutGravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case Gravity.LEFT:
                info.topMargin = (int) rect.top;
                info.rightMargin = (int) (parent.getWidth() - rect.left + padding);
                layoutGravity = Gravity.RIGHT | Gravity.TOP;
                break;
            case Gravity.RIGHT:
                info.topMargin = (int) rect.top;
                info.leftMargin = (int) (rect.right + padding);
                break;
            default:
                info.leftMargin = (int) rect.left;
                info.topMargin = (int) (rect.bottom + padding);
                break;
        }
        offsetMargin(info, parent, view);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, layoutGravity);
        lp.setMargins(info.leftMargin, info.topMargin, info.rightMargin, info.bottomMargin);
        view.setLayoutParams(lp);
        return view;
    }
}
