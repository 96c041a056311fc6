/*
 * Binds PinActivity's list, counter, start button and picture strip from a root view, and forwards
 * debounced taps on the start button to onViewClicked. unbind, allowed only once, nulls those four
 * fields and removes that listener.
 */
package com.galvito.postoperative.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvito.postoperative.R;

public class PinActivity_ViewBinding implements Unbinder {
  private PinActivity target;

  /**
   * Holds the start button so that unbind can remove its click listener.
   */
  private View view2131231229;

  @UiThread
  public PinActivity_ViewBinding(PinActivity target) {
    // Searches from the decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PinActivity_ViewBinding(final PinActivity target, View source) {
    this.target = target;

    View view;
    target.mLv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mLv'", ListView.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
    // One lookup serves both the field and the click handler; castView then checks that the view
    // is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_start_pintu, "field 'mTvStartPintu' and method 'onViewClicked'");
    target.mTvStartPintu = Utils.castView(view, R.id.tv_start_pintu, "field 'mTvStartPintu'", TextView.class);
    view2131231229 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRvPic = Utils.findRequiredViewAsType(source, R.id.rv_pic, "field 'mRvPic'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PinActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLv = null;
    target.mTvNum = null;
    target.mTvStartPintu = null;
    target.mRvPic = null;

    // Removing the listener drops the anonymous class that holds target.
    view2131231229.setOnClickListener(null);
    view2131231229 = null;
  }
}
