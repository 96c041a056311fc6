/*
 * Connects a ModelCompareActivity to its layout: three views go into activity fields and seven
 * views get a DebouncingOnClickListener that calls the activity's onClick(View). Each clickable
 * view is also held in a field of this binding, because unbind() needs it to remove the listener
 * after the activity's fields are cleared. Construct it after the content view is set and unbind
 * it once.
 */
package com.galvito.postoperative.ui.mod3d;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvito.postoperative.R;

public class ModelCompareActivity_ViewBinding implements Unbinder {
  private ModelCompareActivity target;

  private View view7f0901ea;

  private View view7f0901f8;

  private View view7f090220;

  private View view7f0901dc;

  private View view7f0901fc;

  private View view7f0903fe;

  private View view7f090221;

  public ModelCompareActivity_ViewBinding(ModelCompareActivity target) {
    // The decor view is the search root, so the activity's content must already be in the window.
    this(target, target.getWindow().getDecorView());
  }

  public ModelCompareActivity_ViewBinding(final ModelCompareActivity target, View source) {
    this.target = target;

    View view;
    target.mImageViewTag = Utils.findRequiredViewAsType(source, R.id.imageView_tag, "field 'mImageViewTag'", ImageView.class);
    // Help is the only control here that is both an activity field and a click source; reset,
    // unlike in ModelActivity, is click-only.
    view = Utils.findRequiredView(source, R.id.imageView_help, "field 'mImageViewHelp' and method 'onClick'");
    target.mImageViewHelp = Utils.castView(view, R.id.imageView_help, "field 'mImageViewHelp'", ImageView.class);
    view7f0901f8 = view;
    // Each listener hands the clicked View to onClick, which has to branch on its id; debouncing
    // ignores a second click that comes too soon after the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // mTextViewHelp is bound for the activity to use but gets no listener.
    target.mTextViewHelp = Utils.findRequiredViewAsType(source, R.id.textView_help, "field 'mTextViewHelp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imageView_back, "method 'onClick'");
    view7f0901dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_delete, "method 'onClick'");
    view7f0901ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_reset, "method 'onClick'");
    view7f090220 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_delete, "method 'onClick'");
    view7f0903fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_left, "method 'onClick'");
    view7f0901fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_right, "method 'onClick'");
    view7f090221 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ModelCompareActivity target = this.target;
    // this.target is nulled just below, so calling unbind() twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageViewTag = null;
    target.mImageViewHelp = null;
    target.mTextViewHelp = null;

    // Listeners are removed before each reference is dropped, so a late click cannot reach an
    // unbound activity.
    view7f0901f8.setOnClickListener(null);
    view7f0901f8 = null;
    view7f0901dc.setOnClickListener(null);
    view7f0901dc = null;
    view7f0901ea.setOnClickListener(null);
    view7f0901ea = null;
    view7f090220.setOnClickListener(null);
    view7f090220 = null;
    view7f0903fe.setOnClickListener(null);
    view7f0903fe = null;
    view7f0901fc.setOnClickListener(null);
    view7f0901fc = null;
    view7f090221.setOnClickListener(null);
    view7f090221 = null;
  }
}
