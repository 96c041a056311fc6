/*
 * Binds CustomerInfoFragment's two lists, two indicator views, phone, age, medicine, allergic food
 * and other text inputs, history text, title info layout and complete button from the fragment's
 * view. Taps on the complete button and on the history layout go to the fragment's onViewClicked.
 * unbind clears all twelve fields and both listeners. The fragment must pass its inflated root as
 * source, since no constructor here finds a view on its own.
 */
package com.galvito.postoperative.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrenix.library.widget.IndicatorView;
import com.galvito.postoperative.R;

public class CustomerInfoFragment_ViewBinding implements Unbinder {
  private CustomerInfoFragment target;

  /**
   * These hold the complete button and the history layout so unbind can detach their listeners.
   */
  private View view2131230821;

  private View view2131230988;

  public CustomerInfoFragment_ViewBinding(final CustomerInfoFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source or its view is not of the given
    // type, and the message names the field.
    target.mRecyclerView1 = Utils.findRequiredViewAsType(source, R.id.recyclerView1, "field 'mRecyclerView1'", RecyclerView.class);
    target.mRecyclerView2 = Utils.findRequiredViewAsType(source, R.id.recyclerView2, "field 'mRecyclerView2'", RecyclerView.class);
    target.mIndicatorView1 = Utils.findRequiredViewAsType(source, R.id.indicatorView1, "field 'mIndicatorView1'", IndicatorView.class);
    target.mIndicatorView2 = Utils.findRequiredViewAsType(source, R.id.indicatorView2, "field 'mIndicatorView2'", IndicatorView.class);
    target.mEditTextPhone = Utils.findRequiredViewAsType(source, R.id.editText_phone, "field 'mEditTextPhone'", EditText.class);
    target.mEditTextMedicine = Utils.findRequiredViewAsType(source, R.id.editText_medicine, "field 'mEditTextMedicine'", EditText.class);
    target.mEditTextAllergicFood = Utils.findRequiredViewAsType(source, R.id.editText_allergic_food, "field 'mEditTextAllergicFood'", EditText.class);
    target.mEditTextOther = Utils.findRequiredViewAsType(source, R.id.editText_other, "field 'mEditTextOther'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_complete, "field 'mButtonComplete' and method 'onViewClicked'");
    target.mButtonComplete = Utils.castView(view, R.id.button_complete, "field 'mButtonComplete'", Button.class);
    view2131230821 = view;
    // The listener is debounced, so rapid repeat taps on complete are dropped before they reach
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEditTextAge = Utils.findRequiredViewAsType(source, R.id.editText_age, "field 'mEditTextAge'", EditText.class);
    target.mTextViewHistory = Utils.findRequiredViewAsType(source, R.id.textView_history, "field 'mTextViewHistory'", TextView.class);
    target.mLinearLayoutTitleInfo = Utils.findRequiredViewAsType(source, R.id.linearLayout_title_info, "field 'mLinearLayoutTitleInfo'", LinearLayout.class);
    // The history layout is looked up only for its click and the fragment has no field for it.
    // This holder is its one reference, and unbind has no fragment field to null for it.
    view = Utils.findRequiredView(source, R.id.linearLayout_history, "method 'onViewClicked'");
    view2131230988 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CustomerInfoFragment target = this.target;
    // Bindings are single-use: a second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView1 = null;
    target.mRecyclerView2 = null;
    target.mIndicatorView1 = null;
    target.mIndicatorView2 = null;
    target.mEditTextPhone = null;
    target.mEditTextMedicine = null;
    target.mEditTextAllergicFood = null;
    target.mEditTextOther = null;
    target.mButtonComplete = null;
    target.mEditTextAge = null;
    target.mTextViewHistory = null;
    target.mLinearLayoutTitleInfo = null;

    // Detaching the listeners stops the views from holding the fragment through the anonymous
    // listeners.
    view2131230821.setOnClickListener(null);
    view2131230821 = null;
    view2131230988.setOnClickListener(null);
    view2131230988 = null;
  }
}
