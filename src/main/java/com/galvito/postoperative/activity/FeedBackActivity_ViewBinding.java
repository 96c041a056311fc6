/*
 * Binds FeedBackActivity's etContent field and the feedback button's debounced click, forwarded to
 * onClick, when constructed; unbind nulls the field, removes the listener and clears target,
 * throwing if called a second time.
 */
package com.galvito.postoperative.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvito.postoperative.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  private View view2131230802;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    // The one-argument form searches from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type makes these lookups throw instead of leaving
    // etContent null.
    target.etContent = Utils.findRequiredViewAsType(source, R.id.editText_content, "field 'etContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_feed_back, "method 'onClick'");
    view2131230802 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest is what makes a repeated unbind throw above.
    this.target = null;

    target.etContent = null;

    view2131230802.setOnClickListener(null);
    view2131230802 = null;
  }
}
