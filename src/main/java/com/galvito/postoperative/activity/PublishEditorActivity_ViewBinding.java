/*
 * Binds PublishEditorActivity's three RecyclerViews, its banner, name and date texts, and its head
 * image. Taps on the select-project text, the select-brand text and the next-step button go to
 * onClick(View). Those three clickable views are kept only here, never on the activity, so
 * unbind() is the only place their listeners are released.
 */
package com.galvito.postoperative.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvito.postoperative.R;

public class PublishEditorActivity_ViewBinding implements Unbinder {
  private PublishEditorActivity target;

  private View mSelectProjectView;

  private View mSelectBrandView;

  private View mNextStepView;

  public PublishEditorActivity_ViewBinding(PublishEditorActivity target) {
    // Requires the activity's layout already set, as lookups start at the decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PublishEditorActivity_ViewBinding(final PublishEditorActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_content, "field 'mRecyclerView'", RecyclerView.class);
    target.mRecyclerViewProject = Utils.findRequiredViewAsType(source, R.id.recyclerView_project, "field 'mRecyclerViewProject'", RecyclerView.class);
    target.mRecyclerViewBrand = Utils.findRequiredViewAsType(source, R.id.recyclerView_brand, "field 'mRecyclerViewBrand'", RecyclerView.class);
    target.mTextViewBanner = Utils.findRequiredViewAsType(source, R.id.textView_banner, "field 'mTextViewBanner'", TextView.class);
    // In this layout the head image is only a field and gets no listener.
    target.mImageViewHead = Utils.findRequiredViewAsType(source, R.id.imageView_head, "field 'mImageViewHead'", ImageView.class);
    target.mTextViewName = Utils.findRequiredViewAsType(source, R.id.textView_name, "field 'mTextViewName'", TextView.class);
    target.mTextViewDate = Utils.findRequiredViewAsType(source, R.id.textView_date, "field 'mTextViewDate'", TextView.class);
    // The lookup is for the listener only, with no cast, so any View type at this id is accepted.
    // A missing id still throws.
    view = Utils.findRequiredView(source, R.id.textView_select_project, "method 'onClick'");
    mSelectProjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_select_brand, "method 'onClick'");
    mSelectBrandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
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
    PublishEditorActivity target = this.target;
    // A repeated unbind throws here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRecyclerViewProject = null;
    target.mRecyclerViewBrand = null;
    target.mTextViewBanner = null;
    target.mImageViewHead = null;
    target.mTextViewName = null;
    target.mTextViewDate = null;

    // Removing the three listeners lets these views stop referencing the activity.
    mSelectProjectView.setOnClickListener(null);
    mSelectProjectView = null;
    mSelectBrandView.setOnClickListener(null);
    mSelectBrandView = null;
    mNextStepView.setOnClickListener(null);
    mNextStepView = null;
  }
}
