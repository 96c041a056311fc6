/*
 * Connects a Preview2Activity to its layout: the ViewPager and the next and previous page images
 * go into activity fields, and four controls (next, previous, back, orientation) get a
 * DebouncingOnClickListener that calls the activity's onClick(View). Those four views are also
 * held here so unbind() can remove their listeners.
 */
package com.galvito.postoperative.ui.preview;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvito.postoperative.R;

public class Preview2Activity_ViewBinding implements Unbinder {
  private Preview2Activity target;

  private View view7f090207;

  private View view7f090219;

  private View view7f0901dc;

  private View view7f09020c;

  public Preview2Activity_ViewBinding(Preview2Activity target) {
    // Uses the decor view as root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public Preview2Activity_ViewBinding(final Preview2Activity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    // Next and previous are both fields and click sources, so each is found once, cast for the
    // field and kept uncast for the listener.
    view = Utils.findRequiredView(source, R.id.imageView_next_page, "field 'mImageViewNextPage' and method 'onClick'");
    target.mImageViewNextPage = Utils.castView(view, R.id.imageView_next_page, "field 'mImageViewNextPage'", ImageView.class);
    view7f090207 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_previous_page, "field 'mImageViewPreviousPage' and method 'onClick'");
    target.mImageViewPreviousPage = Utils.castView(view, R.id.imageView_previous_page, "field 'mImageViewPreviousPage'", ImageView.class);
    view7f090219 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Back and orientation are click-only; onClick must tell all four controls apart by the
    // clicked view's id.
    view = Utils.findRequiredView(source, R.id.imageView_back, "method 'onClick'");
    view7f0901dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_orientation, "method 'onClick'");
    view7f09020c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    Preview2Activity target = this.target;
    // target is the bound flag; it is nulled next, so a repeated unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mImageViewNextPage = null;
    target.mImageViewPreviousPage = null;

    // Listeners are cleared before the references, so no click can reach the activity after its
    // fields are null.
    view7f090207.setOnClickListener(null);
    view7f090207 = null;
    view7f090219.setOnClickListener(null);
    view7f090219 = null;
    view7f0901dc.setOnClickListener(null);
    view7f0901dc = null;
    view7f09020c.setOnClickListener(null);
    view7f09020c = null;
  }
}
