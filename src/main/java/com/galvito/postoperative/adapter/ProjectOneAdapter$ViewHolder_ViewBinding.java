/*
 * Connects a ProjectOneAdapter.ViewHolder to its row's image, name text and root layout by id, and
 * unbind clears the three fields again. A missing id throws while the constructor runs, with the
 * field name in the message, so the row layout must contain all three views.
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

public class ProjectOneAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProjectOneAdapter.ViewHolder target;

  @UiThread
  public ProjectOneAdapter$ViewHolder_ViewBinding(ProjectOneAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectOneAdapter.ViewHolder target = this.target;
    // Clearing the target first makes any later unbind call throw rather than clear the fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
    target.tvName = null;
    target.llRoot = null;
  }
}
