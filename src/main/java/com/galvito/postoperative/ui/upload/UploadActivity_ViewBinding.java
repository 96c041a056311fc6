/*
 * Wires the upload screen's submit button to the activity's onClick and undoes that wiring in
 * unbind. The binding keeps the activity and the button until unbind runs, which may happen only
 * once, and afterwards the button no longer holds a listener that refers back to the activity.
 */
package com.galvito.postoperative.ui.upload;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvito.postoperative.R;

public class UploadActivity_ViewBinding implements Unbinder {
  private UploadActivity target;

  private View mButtonSubmitView;

  public UploadActivity_ViewBinding(UploadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UploadActivity_ViewBinding(final UploadActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no button_submit, so a missing button fails when
    // the binding is built rather than on the first tap.
    view = Utils.findRequiredView(source, R.id.button_submit, "method 'onClick'");
    mButtonSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    UploadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    mButtonSubmitView.setOnClickListener(null);
    mButtonSubmitView = null;
  }
}
