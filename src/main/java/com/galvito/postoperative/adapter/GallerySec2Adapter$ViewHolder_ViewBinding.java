/*
 * Binds the six views of a second-level gallery row to the fields of
 * GallerySec2Adapter.ViewHolder, and clears them again. The constructor runs when the holder calls
 * ButterKnife.bind. It looks up each view by id in the inflated row and assigns it with its stated
 * type. unbind nulls the same fields and may run only once.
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

import com.selrenix.library.widget.NGridView;
import com.galvito.postoperative.R;

public class GallerySec2Adapter$ViewHolder_ViewBinding implements Unbinder {
    private GallerySec2Adapter.ViewHolder target;

    @UiThread
    public GallerySec2Adapter$ViewHolder_ViewBinding(GallerySec2Adapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the row layout or the view has a
        // different type, so the layout must define all six ids.
        target.mTvFolderName = Utils.findRequiredViewAsType(source, R.id.tv_folder_name, "field 'mTvFolderName'", TextView.class);
        target.mTvSubsubcatename = Utils.findRequiredViewAsType(source, R.id.tv_subsubcatename, "field 'mTvSubsubcatename'", TextView.class);
        target.mGvPic = Utils.findRequiredViewAsType(source, R.id.gv_pic, "field 'mGvPic'", NGridView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mIvStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'mIvStatus'", ImageView.class);
        target.mLlStage = Utils.findRequiredViewAsType(source, R.id.ll_stage, "field 'mLlStage'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GallerySec2Adapter.ViewHolder target = this.target;
        // target is nulled before the fields are cleared, so a second call finds null and throws
        // instead of touching the holder again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvFolderName = null;
        target.mTvSubsubcatename = null;
        target.mGvPic = null;
        target.mTvTime = null;
        target.mIvStatus = null;
        target.mLlStage = null;
    }
}
