/*
 * Binds BeautyMessageActivity's pull-to-refresh list and its no-data layout to activity fields
 * under a root view, and unbind nulls both fields; no listeners are attached here.
 */
package com.galvito.postoperative.ui.message;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrenix.library.refresh.PullToRefreshRecyclerView;
import com.galvito.postoperative.R;

public class BeautyMessageActivity_ViewBinding implements Unbinder {
    private BeautyMessageActivity target;

    /**
     * Takes the decor view as root, so the content view must be set first or the required lookups
     * throw.
     */
    public BeautyMessageActivity_ViewBinding(BeautyMessageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BeautyMessageActivity_ViewBinding(BeautyMessageActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", PullToRefreshRecyclerView.class);
        target.mRelativeLayoutNoData = Utils.findRequiredViewAsType(source, R.id.relativeLayout_no_data, "field 'mRelativeLayoutNoData'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        BeautyMessageActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the target first makes a second unbind fail at the check above.
        this.target = null;


        target.mRecyclerView = null;
        target.mRelativeLayoutNoData = null;
    }
}
