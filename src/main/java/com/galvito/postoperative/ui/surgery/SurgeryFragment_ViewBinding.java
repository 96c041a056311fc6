/*
 * Binds SurgeryFragment's list and no-data layout from the fragment's inflated view and clears
 * both on unbind. Only the constructor that takes a root view exists, so the caller must pass the
 * view in. A missing or mistyped view throws during construction, and calling unbind twice throws.
 */
package com.galvito.postoperative.ui.surgery;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvito.postoperative.R;

public class SurgeryFragment_ViewBinding implements Unbinder {
  private SurgeryFragment target;

  public SurgeryFragment_ViewBinding(SurgeryFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRelativeLayoutNoData = Utils.findRequiredViewAsType(source, R.id.relativeLayout_no_data, "field 'mRelativeLayoutNoData'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SurgeryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRelativeLayoutNoData = null;
  }
}
