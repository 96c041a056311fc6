/*
 * Connects a GalleryThirdAdapter.ViewHolder to the views inside one row. The constructor looks up
 * four child views by id and stores them in the holder's fields, and unbind clears those fields
 * again. Utils.findRequiredViewAsType throws while the constructor runs if an id is absent from
 * the row, and its message names the quoted field.
 */
package com.galvito.postoperative.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvito.postoperative.R;

public class GalleryThirdAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GalleryThirdAdapter.ViewHolder target;

  @UiThread
  public GalleryThirdAdapter$ViewHolder_ViewBinding(GalleryThirdAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mIvPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mIvPic'", ImageView.class);
    target.mIvChoose = Utils.findRequiredViewAsType(source, R.id.iv_choose, "field 'mIvChoose'", ImageView.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryThirdAdapter.ViewHolder target = this.target;
    // Only the first unbind succeeds. The target reference is nulled on that call, so a second
    // call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPic = null;
    target.mIvChoose = null;
    target.mTvTip = null;
    target.relativeLayout = null;
  }
}
