/*
 * Binds the five views of a third-level gallery cell (two images, a tip text and two containers)
 * to the fields of GalleryThird2Adapter.ViewHolder, and clears them in unbind. Every lookup is
 * required, so the cell layout must define all five ids with matching view types, or binding
 * throws.
 */
package com.galvito.postoperative.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvito.postoperative.R;

public class GalleryThird2Adapter$ViewHolder_ViewBinding implements Unbinder {
    private GalleryThird2Adapter.ViewHolder target;

    @UiThread
    public GalleryThird2Adapter$ViewHolder_ViewBinding(GalleryThird2Adapter.ViewHolder target, View source) {
        this.target = target;

        target.mIvPic1 = Utils.findRequiredViewAsType(source, R.id.iv_pic_1, "field 'mIvPic1'", ImageView.class);
        target.mIvPic2 = Utils.findRequiredViewAsType(source, R.id.iv_pic_2, "field 'mIvPic2'", ImageView.class);
        target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
        target.mNormalLl = Utils.findRequiredViewAsType(source, R.id.normal_ll, "field 'mNormalLl'", LinearLayout.class);
        target.mTipLl = Utils.findRequiredViewAsType(source, R.id.tip_ll, "field 'mTipLl'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GalleryThird2Adapter.ViewHolder target = this.target;
        // target is nulled first, so a second unbind throws instead of clearing the holder again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvPic1 = null;
        target.mIvPic2 = null;
        target.mTvTip = null;
        target.mNormalLl = null;
        target.mTipLl = null;
    }
}
