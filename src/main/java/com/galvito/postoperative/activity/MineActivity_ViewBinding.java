/*
 * Binds MineActivity's views from a root view: four display widgets are looked up and stored into
 * the activity's fields, and eleven clickable views get a DebouncingOnClickListener that forwards
 * every tap to target.onCLick. Each clickable view is also kept in its own field so that unbind
 * can detach its listener later. The constructor runs on the UI thread after the activity's layout
 * is in place, and unbind may run only once; it clears both the activity's fields and every
 * listener.
 */
package com.galvito.postoperative.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrenix.library.widget.RoundRectImageView;
import com.galvito.postoperative.R;

public class MineActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; a null here marks the bindings as already cleared.
   */
  private MineActivity target;

  /**
   * Each view field below holds one clickable view only so that unbind can reach it again to
   * remove its listener.
   */
  private View view2131231054;

  private View view2131231151;

  private View view2131231059;

  private View view2131231065;

  private View view2131231057;

  private View view2131231055;

  private View view2131231053;

  private View view2131231063;

  private View view2131231056;

  private View view2131231058;

  private View view2131231149;

  @UiThread
  public MineActivity_ViewBinding(MineActivity target) {
    // Searches from the window's decor view, so the content view must already be set or the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineActivity_ViewBinding(final MineActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.mImageViewHead = Utils.findRequiredViewAsType(source, R.id.imageView_head, "field 'mImageViewHead'", RoundRectImageView.class);
    target.mTextViewName = Utils.findRequiredViewAsType(source, R.id.textView_name, "field 'mTextViewName'", TextView.class);
    target.mTextViewPhone = Utils.findRequiredViewAsType(source, R.id.textView_phone, "field 'mTextViewPhone'", TextView.class);
    target.mTextViewContactPhone = Utils.findRequiredViewAsType(source, R.id.textView_contact_phone, "field 'mTextViewContactPhone'", TextView.class);
    // The local view is reused for every lookup, so it is copied into its own field before the
    // next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.relativeLayout_album, "method 'onCLick'");
    view2131231054 = view;
    // The debouncing listener ignores further clicks until the main thread has run its reset, so a
    // fast double tap reaches onCLick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eleven views route to the same onCLick, which has to tell them apart by the id of
        // p0.
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_info, "method 'onCLick'");
    view2131231151 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relativeLayout_help_center, "method 'onCLick'");
    view2131231059 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relativeLayout_setting, "method 'onCLick'");
    view2131231065 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relativeLayout_download, "method 'onCLick'");
    view2131231057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relativeLayout_change_pawd, "method 'onCLick'");
    view2131231055 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relativeLayout_about_us, "method 'onCLick'");
    view2131231053 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relativeLayout_privacy, "method 'onCLick'");
    view2131231063 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relativeLayout_contact_customer_service, "method 'onCLick'");
    view2131231056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relativeLayout_feedback, "method 'onCLick'");
    view2131231058 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_exit, "method 'onCLick'");
    view2131231149 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the method's own checks treat the bindings as gone from this point on.
    this.target = null;

    // Nulling the activity's view fields drops its references to the view tree.
    target.mImageViewHead = null;
    target.mTextViewName = null;
    target.mTextViewPhone = null;
    target.mTextViewContactPhone = null;

    // Removing each listener matters because every anonymous listener holds target; the field is
    // then nulled as well.
    view2131231054.setOnClickListener(null);
    view2131231054 = null;
    view2131231151.setOnClickListener(null);
    view2131231151 = null;
    view2131231059.setOnClickListener(null);
    view2131231059 = null;
    view2131231065.setOnClickListener(null);
    view2131231065 = null;
    view2131231057.setOnClickListener(null);
    view2131231057 = null;
    view2131231055.setOnClickListener(null);
    view2131231055 = null;
    view2131231053.setOnClickListener(null);
    view2131231053 = null;
    view2131231063.setOnClickListener(null);
    view2131231063 = null;
    view2131231056.setOnClickListener(null);
    view2131231056 = null;
    view2131231058.setOnClickListener(null);
    view2131231058 = null;
    view2131231149.setOnClickListener(null);
    view2131231149 = null;
  }
}
