/*
 * Connects AlbumFragment's seven bound views to the fragment's fields. Clicks on the submit bar,
 * the compare button and the cancel button go to its single onClick, which tells them apart by
 * view id. unbind clears the fields and detaches those listeners.
 */
package com.galvito.postoperative.ui.album;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvito.postoperative.R;

public class AlbumFragment_ViewBinding implements Unbinder {
  private AlbumFragment target;

  /**
   * These three views are held separately, so unbind can still reach them after the fragment's
   * fields are nulled.
   */
  private View linearLayoutSubmitView;
  private View buttonCompareView;
  private View buttonCancelView;

  public AlbumFragment_ViewBinding(final AlbumFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at once if the layout lacks the id or the view has another type, and the
    // error names the field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRelativeLayoutNoData = Utils.findRequiredViewAsType(source, R.id.relativeLayout_no_data, "field 'mRelativeLayoutNoData'", RelativeLayout.class);
    target.mButtonSubmit = Utils.findRequiredViewAsType(source, R.id.button_submit, "field 'mButtonSubmit'", TextView.class);
    target.mLinearLayoutCompare = Utils.findRequiredViewAsType(source, R.id.linearLayout_compare, "field 'mLinearLayoutCompare'", LinearLayout.class);
    // A view that is both a field and a click target is found once as a plain view. It is then
    // cast for the field, kept for unbind and given a listener, so all three uses share one
    // instance.
    view = Utils.findRequiredView(source, R.id.linearLayout_submit, "field 'mLinearLayoutSubmit' and method 'onClick'");
    target.mLinearLayoutSubmit = Utils.castView(view, R.id.linearLayout_submit, "field 'mLinearLayoutSubmit'", LinearLayout.class);
    linearLayoutSubmitView = view;
    // Debouncing merges rapid repeated taps into one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_compare, "field 'mButtonCompare' and method 'onClick'");
    target.mButtonCompare = Utils.castView(view, R.id.button_compare, "field 'mButtonCompare'", TextView.class);
    buttonCompareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_cancel, "field 'mButtonCancel' and method 'onClick'");
    target.mButtonCancel = Utils.castView(view, R.id.button_cancel, "field 'mButtonCancel'", TextView.class);
    buttonCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AlbumFragment target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRelativeLayoutNoData = null;
    target.mButtonSubmit = null;
    target.mLinearLayoutCompare = null;
    target.mLinearLayoutSubmit = null;
    target.mButtonCompare = null;
    target.mButtonCancel = null;

    // Removing each listener drops that listener's reference to the fragment.
    linearLayoutSubmitView.setOnClickListener(null);
    linearLayoutSubmitView = null;
    buttonCompareView.setOnClickListener(null);
    buttonCompareView = null;
    buttonCancelView.setOnClickListener(null);
    buttonCancelView = null;
  }
}
