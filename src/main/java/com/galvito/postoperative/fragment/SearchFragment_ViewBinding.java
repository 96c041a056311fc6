/*
 * Connects SearchFragment's annotated fields to views found in the given root view and sends
 * clicks on the five filter and search views to the fragment's onClick. Each clicked view is also
 * kept in a field here, so that unbind can remove its listener after clearing the fragment's view
 * fields.
 */
package com.galvito.postoperative.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvito.postoperative.R;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  /**
   * Holds a clicked view until unbind, so its listener can be removed.
   */
  private View view2131231158;

  private View view2131231166;

  private View view2131231163;

  private View view2131231140;

  private View view2131231157;

  @UiThread
  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an error if the view is missing or has the wrong type; the
    // quoted text names the field in that error.
    target.mEditTextSearch = Utils.findRequiredViewAsType(source, R.id.editText_search, "field 'mEditTextSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.textView_time, "field 'mTextViewTime' and method 'onClick'");
    target.mTextViewTime = Utils.castView(view, R.id.textView_time, "field 'mTextViewTime'", TextView.class);
    view2131231166 = view;
    // The debouncing listener forwards to target.onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_project, "field 'mTextViewProject' and method 'onClick'");
    target.mTextViewProject = Utils.castView(view, R.id.textView_project, "field 'mTextViewProject'", TextView.class);
    view2131231158 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_age, "field 'mTextViewAge' and method 'onClick'");
    target.mTextViewAge = Utils.castView(view, R.id.textView_age, "field 'mTextViewAge'", TextView.class);
    view2131231140 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_place, "field 'mTextViewPlace' and method 'onClick'");
    target.mTextViewPlace = Utils.castView(view, R.id.textView_place, "field 'mTextViewPlace'", TextView.class);
    view2131231157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRelativeLayoutNoData = Utils.findRequiredViewAsType(source, R.id.relativeLayout_no_data, "field 'mRelativeLayoutNoData'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // The search button gets a click listener only, with no fragment field.
    view = Utils.findRequiredView(source, R.id.textView_search, "method 'onClick'");
    view2131231163 = view;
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
    SearchFragment target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditTextSearch = null;
    target.mTextViewTime = null;
    target.mTextViewProject = null;
    target.mTextViewAge = null;
    target.mTextViewPlace = null;
    target.mRelativeLayoutNoData = null;
    target.mRecyclerView = null;

    // Removing the listeners drops their references to the fragment.
    view2131231166.setOnClickListener(null);
    view2131231166 = null;
    view2131231158.setOnClickListener(null);
    view2131231158 = null;
    view2131231140.setOnClickListener(null);
    view2131231140 = null;
    view2131231157.setOnClickListener(null);
    view2131231157 = null;
    view2131231163.setOnClickListener(null);
    view2131231163 = null;
  }
}
