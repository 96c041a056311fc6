/*
 * Connects a ModelActivity to views in its layout. The constructor finds each required view by id,
 * stores four of them in the activity's fields and gives seven a DebouncingOnClickListener that
 * forwards to the activity's single onClick(View). The clickable views are also kept here, so
 * unbind() can detach their listeners and drop every reference; it may be called only once.
 */
package com.galvito.postoperative.ui.mod3d;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvito.postoperative.R;

public class ModelActivity_ViewBinding implements Unbinder {
  private ModelActivity target;

  private View view7f0901ea;

  private View view7f0901f8;

  private View view7f0903fe;

  private View view7f090220;

  private View view7f0901dc;

  private View view7f0901fc;

  private View view7f090221;

  /**
   * Searches the window's decor view, so setContentView must already have run; a missing id makes
   * findRequiredView throw IllegalStateException.
   */
  public ModelActivity_ViewBinding(ModelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ModelActivity_ViewBinding(final ModelActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not an ImageView; the quoted text only names the
    // field in that error message.
    target.mImageViewTag = Utils.findRequiredViewAsType(source, R.id.imageView_tag, "field 'mImageViewTag'", ImageView.class);
    // The help image is both a field and a click source, so it is found once as a View, cast for
    // the field, and kept uncast for the listener.
    view = Utils.findRequiredView(source, R.id.imageView_help, "field 'mImageViewHelp' and method 'onClick'");
    target.mImageViewHelp = Utils.castView(view, R.id.imageView_help, "field 'mImageViewHelp'", ImageView.class);
    view7f0901f8 = view;
    // The debouncing listener drops a click that follows another too closely, so a fast double tap
    // reaches onClick once; onClick must tell controls apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTextViewHelp = Utils.findRequiredViewAsType(source, R.id.textView_help, "field 'mTextViewHelp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imageView_reset, "field 'mImageViewReset' and method 'onClick'");
    target.mImageViewReset = Utils.castView(view, R.id.imageView_reset, "field 'mImageViewReset'", ImageView.class);
    view7f090220 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Back, both delete controls, left and right are click sources only and get no activity field.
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
    ModelActivity target = this.target;
    // target doubles as the bound flag: it is nulled on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageViewTag = null;
    target.mImageViewHelp = null;
    target.mTextViewHelp = null;
    target.mImageViewReset = null;

    // Each listener is removed before its view reference is dropped, so a late click cannot reach
    // an activity whose fields are already null.
    view7f0901f8.setOnClickListener(null);
    view7f0901f8 = null;
    view7f090220.setOnClickListener(null);
    view7f090220 = null;
    view7f0901dc.setOnClickListener(null);
    view7f0901dc = null;
    view7f0901ea.setOnClickListener(null);
    view7f0901ea = null;
    view7f0903fe.setOnClickListener(null);
    view7f0903fe = null;
    view7f0901fc.setOnClickListener(null);
    view7f0901fc = null;
    view7f090221.setOnClickListener(null);
    view7f090221 = null;
  }
}
