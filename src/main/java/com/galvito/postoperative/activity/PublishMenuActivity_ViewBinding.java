/*
 * Sends taps on the archive and case layouts to PublishMenuActivity.onClick(View) and assigns no
 * view fields on the activity. unbind() removes both listeners and throws if repeated.
 */
package com.galvito.postoperative.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvito.postoperative.R;

public class PublishMenuActivity_ViewBinding implements Unbinder {
  private PublishMenuActivity target;

  private View mArchiveView;

  private View mCaseView;

  public PublishMenuActivity_ViewBinding(PublishMenuActivity target) {
    // Lookups begin at the decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PublishMenuActivity_ViewBinding(final PublishMenuActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.linearLayout_archive, "method 'onClick'");
    mArchiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linearLayout_case, "method 'onClick'");
    mCaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // There are no activity fields to clear, so the field is checked and nulled directly; a second
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing both listeners releases the anonymous classes holding the activity.
    mArchiveView.setOnClickListener(null);
    mArchiveView = null;
    mCaseView.setOnClickListener(null);
    mCaseView = null;
  }
}
