/*
 * Binds JigsawActivity's two recycler views, its toast text and its next-step button, and forwards
 * button taps to the activity's onClick; unbind reverses both.
 */
package com.galvito.postoperative.ui.album;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvito.postoperative.R;

public class JigsawActivity_ViewBinding implements Unbinder {
  private JigsawActivity target;

  private View buttonNextStepView;

  /**
   * With no view given, the activity's decor view is searched, which covers its whole content.
   */
  public JigsawActivity_ViewBinding(JigsawActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public JigsawActivity_ViewBinding(final JigsawActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // The next-step button is found as a plain view first, so the same instance can be cast for
    // the field, kept for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.button_next_step, "field 'mButtonNext' and method 'onClick'");
    target.mButtonNext = Utils.castView(view, R.id.button_next_step, "field 'mButtonNext'", Button.class);
    buttonNextStepView = view;
    // The debouncing listener turns quick repeated taps into a single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTextViewToast = Utils.findRequiredViewAsType(source, R.id.textView_toast, "field 'mTextViewToast'", TextView.class);
    target.mRecyclerViewPic = Utils.findRequiredViewAsType(source, R.id.recyclerView_pic, "field 'mRecyclerViewPic'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    JigsawActivity target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mButtonNext = null;
    target.mTextViewToast = null;
    target.mRecyclerViewPic = null;

    // Clearing the listener releases its reference to the activity.
    buttonNextStepView.setOnClickListener(null);
    buttonNextStepView = null;
  }
}
