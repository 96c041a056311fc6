/*
 * Sets MessageActivity's two view fields from views looked up by id and clears them in unbind. The
 * one-argument constructor searches the window's decor view, and the other searches a given view,
 * where a missing or wrongly typed view throws. unbind works once: target is nulled, so a second
 * call throws IllegalStateException.
 */
package com.galvito.postoperative.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvito.postoperative.R;

public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity target;

  @UiThread
  public MessageActivity_ViewBinding(MessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageActivity_ViewBinding(MessageActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRelativeLayoutNoData = Utils.findRequiredViewAsType(source, R.id.relativeLayout_no_data, "field 'mRelativeLayoutNoData'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    MessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are, so the guard above rejects any later call.
    this.target = null;

    target.mRecyclerView = null;
    target.mRelativeLayoutNoData = null;
  }
}
