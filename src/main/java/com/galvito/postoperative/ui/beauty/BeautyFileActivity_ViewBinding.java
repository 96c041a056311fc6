/*
 * Fills four view fields of a BeautyFileActivity from the layout and clears them again in unbind.
 * The fields are a no-data container with its image and text, and a RecyclerView. No listeners are
 * attached, so unbind only nulls these fields.
 */
package com.galvito.postoperative.ui.beauty;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvito.postoperative.R;

public class BeautyFileActivity_ViewBinding implements Unbinder {
  private BeautyFileActivity target;

  /**
   * Uses the window's decor view as the search root, so setContentView must have run before this
   * constructor.
   */
  public BeautyFileActivity_ViewBinding(BeautyFileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BeautyFileActivity_ViewBinding(BeautyFileActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws IllegalStateException and leaves the
    // earlier fields set.
    target.mRelativeLayoutNoData = Utils.findRequiredViewAsType(source, R.id.relativeLayout_no_data, "field 'mRelativeLayoutNoData'", RelativeLayout.class);
    target.mImageViewNoData = Utils.findRequiredViewAsType(source, R.id.imageView_no_data, "field 'mImageViewNoData'", ImageView.class);
    target.mTextViewNoData = Utils.findRequiredViewAsType(source, R.id.textView_no_data, "field 'mTextViewNoData'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BeautyFileActivity target = this.target;
    // A second unbind throws here, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRelativeLayoutNoData = null;
    target.mImageViewNoData = null;
    target.mTextViewNoData = null;
    target.mRecyclerView = null;
  }
}
