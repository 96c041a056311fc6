/*
 * Looks up the comparison screen's views in a given root view, stores them in ContrastActivity's
 * fields, and sends clicks on six of them to the activity's single onClick(View), which tells them
 * apart by the clicked view. The one-argument constructor uses the activity window's decor view as
 * that root. The view fields keep the click targets so that unbind can detach their listeners.
 * Unbind then clears every field, after which the object cannot be used again.
 */
package com.galvito.postoperative.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvito.postoperative.R;
import com.galvito.postoperative.views.DragScaleView;

public class ContrastActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here means the bindings were already cleared.
   */
  private ContrastActivity target;

  /**
   * Each of these view fields holds one view that was given a click listener, and is kept only so
   * unbind can remove that listener.
   */
  private View view2131230800;

  private View view2131230808;

  private View view2131230807;

  private View view2131230912;

  private View view2131230909;

  private View view2131230910;

  @UiThread
  public ContrastActivity_ViewBinding(ContrastActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContrastActivity_ViewBinding(final ContrastActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception quoting the given description when the view is
    // missing or has another type, so a layout lacking one of these ids cannot be bound.
    target.imageView_1 = Utils.findRequiredViewAsType(source, R.id.imageView_1, "field 'imageView_1'", DragScaleView.class);
    target.imageView_2 = Utils.findRequiredViewAsType(source, R.id.imageView_2, "field 'imageView_2'", DragScaleView.class);
    target.mImageViewTouch1 = Utils.findRequiredViewAsType(source, R.id.imageView_touch1, "field 'mImageViewTouch1'", ImageView.class);
    target.mImageViewTouch2 = Utils.findRequiredViewAsType(source, R.id.imageView_touch2, "field 'mImageViewTouch2'", ImageView.class);
    // The button is first found as a plain view, so that the same reference can be cast into the
    // activity field and also kept for its listener.
    view = Utils.findRequiredView(source, R.id.button_contrast, "field 'mButtonContrast' and method 'onClick'");
    target.mButtonContrast = Utils.castView(view, R.id.button_contrast, "field 'mButtonContrast'", Button.class);
    view2131230800 = view;
    // The debouncing listener drops a click that follows too closely on an earlier one, then calls
    // the activity's shared handler with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_search, "field 'mButtonSearch' and method 'onClick'");
    target.mButtonSearch = Utils.castView(view, R.id.button_search, "field 'mButtonSearch'", Button.class);
    view2131230808 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_save, "field 'mButtonSave' and method 'onClick'");
    target.mButtonSave = Utils.castView(view, R.id.button_save, "field 'mButtonSave'", Button.class);
    view2131230807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mRelativeLayoutLine1 = Utils.findRequiredViewAsType(source, R.id.relativeLayout_lines1, "field 'mRelativeLayoutLine1'", RelativeLayout.class);
    target.mRelativeLayoutLine2 = Utils.findRequiredViewAsType(source, R.id.relativeLayout_lines2, "field 'mRelativeLayoutLine2'", RelativeLayout.class);
    // These three image views only take clicks, so no activity field is assigned for them.
    view = Utils.findRequiredView(source, R.id.imageView_back, "method 'onClick'");
    view2131230912 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_add1, "method 'onClick'");
    view2131230909 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_add2, "method 'onClick'");
    view2131230910 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * A second call throws, and subclasses that override this method must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    ContrastActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView_1 = null;
    target.imageView_2 = null;
    target.mImageViewTouch1 = null;
    target.mImageViewTouch2 = null;
    target.mButtonContrast = null;
    target.mButtonSearch = null;
    target.mButtonSave = null;
    target.mRelativeLayoutLine1 = null;
    target.mRelativeLayoutLine2 = null;

    // Removing the listeners drops the anonymous objects that capture the activity, so the views
    // no longer keep it reachable.
    view2131230800.setOnClickListener(null);
    view2131230800 = null;
    view2131230808.setOnClickListener(null);
    view2131230808 = null;
    view2131230807.setOnClickListener(null);
    view2131230807 = null;
    view2131230912.setOnClickListener(null);
    view2131230912 = null;
    view2131230909.setOnClickListener(null);
    view2131230909 = null;
    view2131230910.setOnClickListener(null);
    view2131230910 = null;
  }
}
