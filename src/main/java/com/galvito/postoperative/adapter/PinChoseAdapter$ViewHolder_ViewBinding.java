/*
 * Connects a PinChoseAdapter.ViewHolder to its row's picture view and delete view by id, and
 * unbind clears both fields. The lookup throws while the constructor runs if either id is missing
 * from the row, naming the field in its message.
 */
package com.galvito.postoperative.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvito.postoperative.R;

public class PinChoseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PinChoseAdapter.ViewHolder target;

  @UiThread
  public PinChoseAdapter$ViewHolder_ViewBinding(PinChoseAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mIvPic = Utils.findRequiredViewAsType(source, R.id.iv_pic_chose, "field 'mIvPic'", ImageView.class);
    target.mIvDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete_chose, "field 'mIvDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PinChoseAdapter.ViewHolder target = this.target;
    // The target is nulled before its fields are cleared, so a repeated unbind fails fast instead
    // of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPic = null;
    target.mIvDelete = null;
  }
}
