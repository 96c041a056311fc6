/*
 * Binds the phone, code and password inputs and the send-code text to ForgetPasswordActivity. Taps
 * on that text, the reset button and the eye image all go to the activity's onClick(View). The
 * reset button and eye image are never stored on the activity; only this object keeps them, and
 * only so that unbind() can remove their listeners.
 */
package com.galvito.postoperative.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvito.postoperative.R;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  private View mSendCodeView;

  private View mResetView;

  private View mEyeView;

  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    // Uses the decor view as root, so the activity's layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.mEditTextPhone = Utils.findRequiredViewAsType(source, R.id.editText_phone, "field 'mEditTextPhone'", EditText.class);
    target.mEditTextCode = Utils.findRequiredViewAsType(source, R.id.editText_code, "field 'mEditTextCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.textView_send_code, "field 'mTextViewSendCode' and method 'onClick'");
    target.mTextViewSendCode = Utils.castView(view, R.id.textView_send_code, "field 'mTextViewSendCode'", TextView.class);
    mSendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEditTextPassword = Utils.findRequiredViewAsType(source, R.id.editText_password, "field 'mEditTextPassword'", EditText.class);
    // The description names only the method, so the view is needed just for its listener. No cast
    // or activity field follows, and any View type at this id is accepted.
    view = Utils.findRequiredView(source, R.id.button_reset, "method 'onClick'");
    mResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_eye, "method 'onClick'");
    mEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditTextPhone = null;
    target.mEditTextCode = null;
    target.mTextViewSendCode = null;
    target.mEditTextPassword = null;

    // Listeners are cleared on all three clickable views, including the two the activity never
    // held, which releases the captured target.
    mSendCodeView.setOnClickListener(null);
    mSendCodeView = null;
    mResetView.setOnClickListener(null);
    mResetView = null;
    mEyeView.setOnClickListener(null);
    mEyeView = null;
  }
}
