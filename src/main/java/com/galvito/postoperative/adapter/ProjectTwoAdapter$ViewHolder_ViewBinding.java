/*
 * Connects a ProjectTwoAdapter.ViewHolder to its row's name text, root RelativeLayout and choose
 * mark by id, and unbind clears the three fields. A missing id throws while the constructor runs,
 * with the field name in the message, so the row layout must contain all three views.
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

public class ProjectTwoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProjectTwoAdapter.ViewHolder target;

  @UiThread
  public ProjectTwoAdapter$ViewHolder_ViewBinding(ProjectTwoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", RelativeLayout.class);
    target.ivChoose = Utils.findRequiredViewAsType(source, R.id.iv_choose, "field 'ivChoose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectTwoAdapter.ViewHolder target = this.target;
    // Clearing the target first makes any later unbind call throw rather than clear the fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.llRoot = null;
    target.ivChoose = null;
  }
}
