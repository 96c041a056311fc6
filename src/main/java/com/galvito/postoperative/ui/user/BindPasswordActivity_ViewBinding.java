/*
 * Binds the two password inputs and the finish button of the password screen into the activity,
 * and sends finish taps through a debouncing listener to the activity's onClick. unbind nulls
 * those fields and detaches the listener, and calling it twice throws.
 */
package com.galvito.postoperative.ui.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvito.postoperative.R;

public class BindPasswordActivity_ViewBinding implements Unbinder {
  private BindPasswordActivity target;

  private View mButtonFinishView;

  public BindPasswordActivity_ViewBinding(BindPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindPasswordActivity_ViewBinding(final BindPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.mEditTextPassword1 = Utils.findRequiredViewAsType(source, R.id.editText_password1, "field 'mEditTextPassword1'", EditText.class);
    target.mEditTextPassword2 = Utils.findRequiredViewAsType(source, R.id.editText_password2, "field 'mEditTextPassword2'", EditText.class);
    // The finish button is needed twice, as a typed field and as a click source, so it is found
    // once and then cast; a view with this id that is not a Button makes castView throw
    // IllegalStateException.
    view = Utils.findRequiredView(source, R.id.button_finish, "field 'mButtonFinish' and method 'onClick'");
    target.mButtonFinish = Utils.castView(view, R.id.button_finish, "field 'mButtonFinish'", Button.class);
    mButtonFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    BindPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditTextPassword1 = null;
    target.mEditTextPassword2 = null;
    target.mButtonFinish = null;

    mButtonFinishView.setOnClickListener(null);
    mButtonFinishView = null;
  }
}
