/*
 * Looks up the fragment's two PhotoViews in the given root view and stores them in its fields;
 * unbind() clears them and throws if called a second time. No click listeners are set, so nothing
 * else is held.
 */
package com.galvito.postoperative.ui.preview;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.image.photo.widget.PhotoView;
import com.galvito.postoperative.R;

public class PreviewFragment_ViewBinding implements Unbinder {
  private PreviewFragment target;

  public PreviewFragment_ViewBinding(PreviewFragment target, View source) {
    this.target = target;

    target.mPhotoView1 = Utils.findRequiredViewAsType(source, R.id.photoView1, "field 'mPhotoView1'", PhotoView.class);
    target.mPhotoView2 = Utils.findRequiredViewAsType(source, R.id.photoView2, "field 'mPhotoView2'", PhotoView.class);
  }

  @Override
  public void unbind() {
    PreviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhotoView1 = null;
    target.mPhotoView2 = null;
  }
}
