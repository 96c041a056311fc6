/*
 * Finds the list screen's submit button, RecyclerView and no-data layout in a root view, by
 * default the activity's decor view, and stores them in ContrastListActivity's fields.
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

public class ContrastListActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run.
   */
  private ContrastListActivity target;

  @UiThread
  public ContrastListActivity_ViewBinding(ContrastListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContrastListActivity_ViewBinding(ContrastListActivity target, View source) {
    this.target = target;

    target.mButtonSubmit = Utils.findRequiredViewAsType(source, R.id.button_submit, "field 'mButtonSubmit'", Button.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
  }

  /**
   * Clears the three fields and the target reference; a second call throws because the target is
   * already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    ContrastListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonSubmit = null;
    target.mRecyclerView = null;
    target.rlNoData = null;
  }
}
