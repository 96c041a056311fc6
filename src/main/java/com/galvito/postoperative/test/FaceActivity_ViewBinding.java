/*
 * Binds the FaceActivity's photo view and its camera and album buttons from a view tree into the
 * activity's fields, and clears those fields again on unbind.
 */
package com.galvito.postoperative.test;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.galvito.postoperative.R;

public class FaceActivity_ViewBinding implements Unbinder {
  private FaceActivity target;

  /**
   * With no view given, the window's decor view is used as the search root, so any view in the
   * activity's content can be found.
   */
  public FaceActivity_ViewBinding(FaceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FaceActivity_ViewBinding(FaceActivity target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", PhotoView.class);
    target.buttonCamera = Utils.findRequiredViewAsType(source, R.id.button_camera, "field 'buttonCamera'", Button.class);
    target.buttonAlbum = Utils.findRequiredViewAsType(source, R.id.button_album, "field 'buttonAlbum'", Button.class);
  }

  @Override
  public void unbind() {
    FaceActivity target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.buttonCamera = null;
    target.buttonAlbum = null;
  }
}
