/*
 * Wires ProjectItemActivity to two RecyclerViews, two IndicatorViews, a description text, a remark
 * input, a next-step button and a card. Taps on the button and the card go to onClick(View). The
 * constructor fills all eight activity fields. unbind() clears those fields and the two listeners,
 * and throws if called a second time.
 */
package com.galvito.postoperative.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrenix.library.widget.IndicatorView;
import com.galvito.postoperative.R;

public class ProjectItemActivity_ViewBinding implements Unbinder {
  private ProjectItemActivity target;

  private View mNextStepView;

  private View mCardItemView;

  public ProjectItemActivity_ViewBinding(ProjectItemActivity target) {
    // Searches from the window's decor view, so the layout must already be inflated into the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  public ProjectItemActivity_ViewBinding(final ProjectItemActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup here throws if its id is missing or the view is not of the given class,
    // including the library IndicatorView.
    target.mRecyclerView1 = Utils.findRequiredViewAsType(source, R.id.recyclerView1, "field 'mRecyclerView1'", RecyclerView.class);
    target.mRecyclerView2 = Utils.findRequiredViewAsType(source, R.id.recyclerView2, "field 'mRecyclerView2'", RecyclerView.class);
    target.mIndicatorView1 = Utils.findRequiredViewAsType(source, R.id.indicatorView1, "field 'mIndicatorView1'", IndicatorView.class);
    target.mIndicatorView2 = Utils.findRequiredViewAsType(source, R.id.indicatorView2, "field 'mIndicatorView2'", IndicatorView.class);
    target.mTextViewDescribe = Utils.findRequiredViewAsType(source, R.id.textView_describe, "field 'mTextViewDescribe'", TextView.class);
    target.mEditTextRemark = Utils.findRequiredViewAsType(source, R.id.editText_remark, "field 'mEditTextRemark'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_next_step, "field 'mButtonNextStep' and method 'onClick'");
    target.mButtonNextStep = Utils.castView(view, R.id.button_next_step, "field 'mButtonNextStep'", Button.class);
    mNextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The card is both a field and a click source. The activity calls it mCardView, while this
    // object's copy is mCardItemView.
    view = Utils.findRequiredView(source, R.id.cardView, "field 'mCardView' and method 'onClick'");
    target.mCardView = Utils.castView(view, R.id.cardView, "field 'mCardView'", CardView.class);
    mCardItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ProjectItemActivity target = this.target;
    // Throws on a second call, because the first call nulled this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView1 = null;
    target.mRecyclerView2 = null;
    target.mIndicatorView1 = null;
    target.mIndicatorView2 = null;
    target.mTextViewDescribe = null;
    target.mEditTextRemark = null;
    target.mButtonNextStep = null;
    target.mCardView = null;

    // Clearing both listeners releases the anonymous classes that hold the activity.
    mNextStepView.setOnClickListener(null);
    mNextStepView = null;
    mCardItemView.setOnClickListener(null);
    mCardItemView = null;
  }
}
