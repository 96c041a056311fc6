/*
 * Binds ImageEditorActivity's pager and three clickable views: the next-step button and the
 * next-page and previous-page images. All three send taps to one onClick(View). Each clickable
 * view is stored twice: typed on the activity, and as a plain View here. That lets unbind() remove
 * listeners after it has nulled the activity's fields.
 */
package com.galvito.postoperative.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvito.postoperative.R;

public class ImageEditorActivity_ViewBinding implements Unbinder {
  private ImageEditorActivity target;

  private View mNextStepView;

  private View mNextPageView;

  private View mPreviousPageView;

  public ImageEditorActivity_ViewBinding(ImageEditorActivity target) {
    // Lookups start at the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public ImageEditorActivity_ViewBinding(final ImageEditorActivity target, View source) {
    this.target = target;

    View view;
    // Uses R.id.viewPager. A layout without that exact id makes this lookup throw.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.button_next_step, "field 'mButtonNext' and method 'onClick'");
    target.mButtonNext = Utils.castView(view, R.id.button_next_step, "field 'mButtonNext'", Button.class);
    mNextStepView = view;
    // The next-step button and both page images share target.onClick, each wrapped in debouncing
    // so a rapid double tap reaches the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_next_page, "field 'mImageViewNextPage' and method 'onClick'");
    target.mImageViewNextPage = Utils.castView(view, R.id.imageView_next_page, "field 'mImageViewNextPage'", ImageView.class);
    mNextPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_previous_page, "field 'mImageViewPreviousPage' and method 'onClick'");
    target.mImageViewPreviousPage = Utils.castView(view, R.id.imageView_previous_page, "field 'mImageViewPreviousPage'", ImageView.class);
    mPreviousPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ImageEditorActivity target = this.target;
    // Nulling this.target before anything else makes a repeated unbind throw at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mButtonNext = null;
    target.mImageViewNextPage = null;
    target.mImageViewPreviousPage = null;

    // Removing listeners is what releases the activity from these views.
    mNextStepView.setOnClickListener(null);
    mNextStepView = null;
    mNextPageView.setOnClickListener(null);
    mNextPageView = null;
    mPreviousPageView.setOnClickListener(null);
    mPreviousPageView = null;
  }
}
