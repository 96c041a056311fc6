/*
 * Butter Knife binding for ContrastListOldActivity: the constructor finds the submit button, the
 * recycler view and the no-data layout by id in the source view and stores them in the activity's
 * fields, and unbind nulls them again; a second unbind throws.
 */
package com.galvito.postoperative.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvito.postoperative.R;

public class ContrastListOldActivity_ViewBinding implements Unbinder {
  private ContrastListOldActivity target;

  @UiThread
  public ContrastListOldActivity_ViewBinding(ContrastListOldActivity target) {
    // With no source given, the views are searched from the window's decor view, so the activity's
    // content must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContrastListOldActivity_ViewBinding(ContrastListOldActivity target, View source) {
    this.target = target;

    target.mButtonSubmit = Utils.findRequiredViewAsType(source, R.id.button_submit, "field 'mButtonSubmit'", Button.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContrastListOldActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonSubmit = null;
    target.recyclerView = null;
    target.rlNoData = null;
  }
}
