/*
 * Binds the phone-binding screen into its activity: phone and code inputs, a password section
 * holding two password fields, a send-code label and a finish button. Taps on the send-code label
 * and on the finish button both go to the activity's onClick, so that method must branch on the
 * clicked view's id. unbind nulls all seven fields and removes both listeners, and the binding
 * cannot be reused afterwards.
 */
package com.galvito.postoperative.ui.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvito.postoperative.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  /**
   * Holds the send-code label only so unbind can clear its listener; the anonymous listener
   * captures the activity, so leaving it set would keep the activity reachable from the view.
   */
  private View mSendCodeView;

  private View mButtonFinishView;

  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.mEditTextPhone = Utils.findRequiredViewAsType(source, R.id.editText_phone, "field 'mEditTextPhone'", EditText.class);
    target.mEditTextCode = Utils.findRequiredViewAsType(source, R.id.editText_code, "field 'mEditTextCode'", EditText.class);
    target.mLinearLayoutPassword = Utils.findRequiredViewAsType(source, R.id.linearLayout_password, "field 'mLinearLayoutPassword'", LinearLayout.class);
    target.mEditTextPassword1 = Utils.findRequiredViewAsType(source, R.id.editText_password1, "field 'mEditTextPassword1'", EditText.class);
    target.mEditTextPassword2 = Utils.findRequiredViewAsType(source, R.id.editText_password2, "field 'mEditTextPassword2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.textView_send_code, "field 'mTextViewSendCode' and method 'onClick'");
    target.mTextViewSendCode = Utils.castView(view, R.id.textView_send_code, "field 'mTextViewSendCode'", TextView.class);
    mSendCodeView = view;
    // DebouncingOnClickListener drops a tap that arrives before the main thread re-enables clicks
    // after the previous one, so a fast double tap on send-code reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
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
    BindPhoneActivity target = this.target;
    // This check turns a second unbind into a clear error instead of a call to setOnClickListener
    // on views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditTextPhone = null;
    target.mEditTextCode = null;
    target.mLinearLayoutPassword = null;
    target.mEditTextPassword1 = null;
    target.mEditTextPassword2 = null;
    target.mTextViewSendCode = null;
    target.mButtonFinish = null;

    mSendCodeView.setOnClickListener(null);
    mSendCodeView = null;
    mButtonFinishView.setOnClickListener(null);
    mButtonFinishView = null;
  }
}
