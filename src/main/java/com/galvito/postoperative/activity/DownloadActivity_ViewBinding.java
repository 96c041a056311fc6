/*
 * Connects DownloadActivity's two view fields and its three clickable views to the layout when
 * constructed, and undoes it in unbind. Each click listener is a DebouncingOnClickListener
 * forwarding to target.onClick, and the clicked views are kept in fields so unbind can remove
 * their listeners.
 */
package com.galvito.postoperative.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvito.postoperative.R;

public class DownloadActivity_ViewBinding implements Unbinder {
  private DownloadActivity target;

  private View view2131230810;

  private View view2131230937;

  private View view2131230809;

  @UiThread
  public DownloadActivity_ViewBinding(DownloadActivity target) {
    // The one-argument form searches from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadActivity_ViewBinding(final DownloadActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type makes these lookups throw instead of leaving a null
    // field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRelativeLayoutNoData = Utils.findRequiredViewAsType(source, R.id.relativeLayout_no_data, "field 'mRelativeLayoutNoData'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.button_submit, "method 'onClick'");
    view2131230810 = view;
    // Debouncing filters rapid repeated clicks, so a quick double tap does not start two submits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_upload, "method 'onClick'");
    view2131230937 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_share, "method 'onClick'");
    view2131230809 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadActivity target = this.target;
    // target is cleared next, so a second unbind call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRelativeLayoutNoData = null;

    view2131230810.setOnClickListener(null);
    view2131230810 = null;
    view2131230937.setOnClickListener(null);
    view2131230937 = null;
    view2131230809.setOnClickListener(null);
    view2131230809 = null;
  }
}
