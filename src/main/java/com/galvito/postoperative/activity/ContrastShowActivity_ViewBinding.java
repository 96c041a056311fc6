/*
 * Butter Knife binding for ContrastShowActivity: it finds both PhotoViews by id in the source view
 * and assigns them to the activity, and unbind nulls them; calling unbind a second time throws.
 */
package com.galvito.postoperative.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrenix.library.widget.photoview.PhotoView;
import com.galvito.postoperative.R;

public class ContrastShowActivity_ViewBinding implements Unbinder {
  private ContrastShowActivity target;

  @UiThread
  public ContrastShowActivity_ViewBinding(ContrastShowActivity target) {
    // Defaults the search root to the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContrastShowActivity_ViewBinding(ContrastShowActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a PhotoView, and names
    // the field in its message.
    target.mPhotoView1 = Utils.findRequiredViewAsType(source, R.id.photoView1, "field 'mPhotoView1'", PhotoView.class);
    target.mPhotoView2 = Utils.findRequiredViewAsType(source, R.id.photoView2, "field 'mPhotoView2'", PhotoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContrastShowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhotoView1 = null;
    target.mPhotoView2 = null;
  }
}
