/*
 * Binds PublishEditorItemActivity's two RecyclerViews, two IndicatorViews and description text,
 * and sends next-step button taps to onClick(View). Only the button is kept by this object, for
 * listener removal in unbind().
 */
package com.galvito.postoperative.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrenix.library.widget.IndicatorView;
import com.galvito.postoperative.R;

public class PublishEditorItemActivity_ViewBinding implements Unbinder {
  private PublishEditorItemActivity target;

  private View mNextStepView;

  public PublishEditorItemActivity_ViewBinding(PublishEditorItemActivity target) {
    // Decor view is the search root, so the content view must exist first.
    this(target, target.getWindow().getDecorView());
  }

  public PublishEditorItemActivity_ViewBinding(final PublishEditorItemActivity target,
      View source) {
    this.target = target;

    View view;
    // Each view is required: a missing id or a view of another class throws during construction.
    target.mRecyclerView1 = Utils.findRequiredViewAsType(source, R.id.recyclerView1, "field 'mRecyclerView1'", RecyclerView.class);
    target.mRecyclerView2 = Utils.findRequiredViewAsType(source, R.id.recyclerView2, "field 'mRecyclerView2'", RecyclerView.class);
    target.mIndicatorView1 = Utils.findRequiredViewAsType(source, R.id.indicatorView1, "field 'mIndicatorView1'", IndicatorView.class);
    target.mIndicatorView2 = Utils.findRequiredViewAsType(source, R.id.indicatorView2, "field 'mIndicatorView2'", IndicatorView.class);
    target.mTextViewDescribe = Utils.findRequiredViewAsType(source, R.id.textView_describe, "field 'mTextViewDescribe'", TextView.class);
    // Lookup for the click listener only; the activity gets no field for this button.
    view = Utils.findRequiredView(source, R.id.button_next_step, "method 'onClick'");
    mNextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PublishEditorItemActivity target = this.target;
    // Throws if unbind already ran, since that run nulled this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView1 = null;
    target.mRecyclerView2 = null;
    target.mIndicatorView1 = null;
    target.mIndicatorView2 = null;
    target.mTextViewDescribe = null;

    // Clearing the listener drops the captured reference to the activity.
    mNextStepView.setOnClickListener(null);
    mNextStepView = null;
  }
}
