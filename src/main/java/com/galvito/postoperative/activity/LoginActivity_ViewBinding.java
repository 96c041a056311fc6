/*
 * Connects LoginActivity's annotated view fields and its onClick handler to views found by id, and
 * removes those links in unbind. Each of the six fields is looked up by id. The four clickable
 * views also get a DebouncingOnClickListener that forwards to target.onClick, and they are kept in
 * fields so unbind can clear those listeners. unbind may run only once; a second call throws
 * IllegalStateException.
 */
package com.galvito.postoperative.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvito.postoperative.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View eyeClickView;
  private View forgetPasswordClickView;
  private View loginClickView;
  private View registerClickView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the source, so the layout must already be set on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field if the id is missing or the view has a different
    // type.
    target.mEditTextPhone = Utils.findRequiredViewAsType(source, R.id.editText_phone, "field 'mEditTextPhone'", EditText.class);
    target.mEditTextPassword = Utils.findRequiredViewAsType(source, R.id.editText_password, "field 'mEditTextPassword'", EditText.class);
    // The view is fetched once and then cast, because the same view serves both the field and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.imageView_eye, "field 'mImageViewEye' and method 'onClick'");
    target.mImageViewEye = Utils.castView(view, R.id.imageView_eye, "field 'mImageViewEye'", ImageView.class);
    eyeClickView = view;
    // The debouncing listener drops a click that arrives before an earlier one has finished
    // posting, so a quick double tap on a button runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_forget_password, "field 'mTextViewForgetPassword' and method 'onClick'");
    target.mTextViewForgetPassword = Utils.castView(view, R.id.textView_forget_password, "field 'mTextViewForgetPassword'", TextView.class);
    forgetPasswordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_login, "field 'mButtonLogin' and method 'onClick'");
    target.mButtonLogin = Utils.castView(view, R.id.button_login, "field 'mButtonLogin'", Button.class);
    loginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_register, "field 'mTextViewRegister' and method 'onClick'");
    target.mTextViewRegister = Utils.castView(view, R.id.textView_register, "field 'mTextViewRegister'", TextView.class);
    registerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Guards against a second unbind; target is null only after a completed unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else is released, so any later call fails at the guard
    // above.
    this.target = null;

    target.mEditTextPhone = null;
    target.mEditTextPassword = null;
    target.mImageViewEye = null;
    target.mTextViewForgetPassword = null;
    target.mButtonLogin = null;
    target.mTextViewRegister = null;

    // Removing each listener drops its reference to target, so the views no longer hold on to the
    // activity.
    eyeClickView.setOnClickListener(null);
    eyeClickView = null;
    forgetPasswordClickView.setOnClickListener(null);
    forgetPasswordClickView = null;
    loginClickView.setOnClickListener(null);
    loginClickView = null;
    registerClickView.setOnClickListener(null);
    registerClickView = null;
  }
}
