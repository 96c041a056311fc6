/*
 * Wires the submit button in UploadActivity's layout to its onClick through a debouncing click
 * listener, and removes that listener again on unbind.
 */
package com.galvito.postoperative.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvito.postoperative.R;

public class UploadActivity_ViewBinding implements Unbinder {
  private UploadActivity target;

  private View buttonSubmit;

  @UiThread
  public UploadActivity_ViewBinding(UploadActivity target) {
    // With only the activity given, views are looked up in its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadActivity_ViewBinding(final UploadActivity target, View source) {
    this.target = target;

    // findRequiredView throws when the layout has no button_submit, so the layout must contain it.
    buttonSubmit = Utils.findRequiredView(source, R.id.button_submit, "method 'onClick'");
    buttonSubmit.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadActivity target = this.target;
    // unbind works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    buttonSubmit.setOnClickListener(null);
    buttonSubmit = null;
  }
}
