/*
 * Fills ImageCompareFragment's six view fields from the fragment's inflated view and clears them
 * again in unbind; it attaches no click listeners. Each lookup throws if an id is missing or the
 * view has another type, so the layout must contain all six. unbind clears target first, so a
 * second call throws instead of repeating the work.
 */
package com.galvito.postoperative.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvito.postoperative.R;
import com.galvito.postoperative.views.DragScaleView;

public class ImageCompareFragment_ViewBinding implements Unbinder {
  private ImageCompareFragment target;

  /**
   * source must be the fragment's root view, since every lookup searches only under it.
   */
  public ImageCompareFragment_ViewBinding(ImageCompareFragment target, View source) {
    this.target = target;

    target.mDragScaleView1 = Utils.findRequiredViewAsType(source, R.id.dragScaleView1, "field 'mDragScaleView1'", DragScaleView.class);
    target.mDragScaleView2 = Utils.findRequiredViewAsType(source, R.id.dragScaleView2, "field 'mDragScaleView2'", DragScaleView.class);
    target.mImageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'mImageView1'", ImageView.class);
    target.mImageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'mImageView2'", ImageView.class);
    target.mRelativeLayout1 = Utils.findRequiredViewAsType(source, R.id.relativeLayout1, "field 'mRelativeLayout1'", RelativeLayout.class);
    target.mRelativeLayout2 = Utils.findRequiredViewAsType(source, R.id.relativeLayout2, "field 'mRelativeLayout2'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ImageCompareFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDragScaleView1 = null;
    target.mDragScaleView2 = null;
    target.mImageView1 = null;
    target.mImageView2 = null;
    target.mRelativeLayout1 = null;
    target.mRelativeLayout2 = null;
  }
}
