/*
 * Binds the activity's zoomable SubsamplingScaleImageView from a root view, which defaults to the
 * window's decor view, and releases it on unbind. The lookup throws if the view is missing or of
 * another type. unbind clears the field once and throws if it is called a second time.
 */
package com.galvito.postoperative.ui.surgery;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.galvito.postoperative.R;

public class SurgeryInfoActivity_ViewBinding implements Unbinder {
  private SurgeryInfoActivity target;

  public SurgeryInfoActivity_ViewBinding(SurgeryInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SurgeryInfoActivity_ViewBinding(SurgeryInfoActivity target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", SubsamplingScaleImageView.class);
  }

  @Override
  public void unbind() {
    SurgeryInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
  }
}
