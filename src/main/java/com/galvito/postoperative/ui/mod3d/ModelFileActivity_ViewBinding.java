/*
 * Connects a ModelFileActivity to its layout: the empty-state container, image and text, the
 * RecyclerView and the compare button go into the activity's fields, and only the compare button
 * gets a DebouncingOnClickListener that calls onClick(View). unbind() nulls the fields and removes
 * that listener, and may run once.
 */
package com.galvito.postoperative.ui.mod3d;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvito.postoperative.R;

public class ModelFileActivity_ViewBinding implements Unbinder {
  private ModelFileActivity target;

  private View view7f0900bd;

  public ModelFileActivity_ViewBinding(ModelFileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ModelFileActivity_ViewBinding(final ModelFileActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing or the view has another type, so the layout must
    // contain all five views.
    target.mRelativeLayoutNoData = Utils.findRequiredViewAsType(source, R.id.relativeLayout_no_data, "field 'mRelativeLayoutNoData'", RelativeLayout.class);
    target.mImageViewNoData = Utils.findRequiredViewAsType(source, R.id.imageView_no_data, "field 'mImageViewNoData'", ImageView.class);
    target.mTextViewNoData = Utils.findRequiredViewAsType(source, R.id.textView_no_data, "field 'mTextViewNoData'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // The button is fetched once as a View so the same object is cast for the field and kept for
    // removing its listener later.
    view = Utils.findRequiredView(source, R.id.button_compare, "field 'mButtonCompare' and method 'onClick'");
    target.mButtonCompare = Utils.castView(view, R.id.button_compare, "field 'mButtonCompare'", Button.class);
    view7f0900bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ModelFileActivity target = this.target;
    // A second unbind() throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRelativeLayoutNoData = null;
    target.mImageViewNoData = null;
    target.mTextViewNoData = null;
    target.mRecyclerView = null;
    target.mButtonCompare = null;

    view7f0900bd.setOnClickListener(null);
    view7f0900bd = null;
  }
}
