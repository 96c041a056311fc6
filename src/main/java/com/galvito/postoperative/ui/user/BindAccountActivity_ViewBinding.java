/*
 * Binds the account-linking screen's views into fields of the activity and routes taps on three
 * views to its single onClick method. The phone, WeChat and QQ rows each get a number label, a
 * state label and an icon. The WeChat and QQ state labels and the phone row are clickable. Because
 * all three listeners call the same onClick, that method has to tell them apart by the clicked
 * view. unbind reverses the work by nulling the activity's fields and removing the three
 * listeners, and it may be called only once.
 */
package com.galvito.postoperative.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvito.postoperative.R;

public class BindAccountActivity_ViewBinding implements Unbinder {
  private BindAccountActivity target;

  /**
   * Kept only so unbind can detach this view's listener; the activity holds the same view as
   * mTextViewWechatState.
   */
  private View mWechatStateView;

  private View mQqStateView;

  private View mRelativeLayoutPhoneView;

  /**
   * Searches the whole window through its decor view, so the content view must already be set or
   * the required lookups below throw.
   */
  public BindAccountActivity_ViewBinding(BindAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindAccountActivity_ViewBinding(final BindAccountActivity target, View source) {
    this.target = target;

    View view;
    target.mTextViewPhoneNumber = Utils.findRequiredViewAsType(source, R.id.textView_phone_number, "field 'mTextViewPhoneNumber'", TextView.class);
    target.mTextViewWechatNumber = Utils.findRequiredViewAsType(source, R.id.textView_wechat_number, "field 'mTextViewWechatNumber'", TextView.class);
    target.mTextViewQQNumber = Utils.findRequiredViewAsType(source, R.id.textView_qq_number, "field 'mTextViewQQNumber'", TextView.class);
    target.mTextViewPhoneState = Utils.findRequiredViewAsType(source, R.id.textView_phone_state, "field 'mTextViewPhoneState'", TextView.class);
    // One lookup serves both the field and the listener: castView checks that the view is a
    // TextView, and the same instance is kept for unbind.
    view = Utils.findRequiredView(source, R.id.textView_wechat_state, "field 'mTextViewWechatState' and method 'onClick'");
    target.mTextViewWechatState = Utils.castView(view, R.id.textView_wechat_state, "field 'mTextViewWechatState'", TextView.class);
    mWechatStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_qq_state, "field 'mTextViewQQState' and method 'onClick'");
    target.mTextViewQQState = Utils.castView(view, R.id.textView_qq_state, "field 'mTextViewQQState'", TextView.class);
    mQqStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mImageViewPhone = Utils.findRequiredViewAsType(source, R.id.imageView_phone, "field 'mImageViewPhone'", ImageView.class);
    target.mImageViewWechat = Utils.findRequiredViewAsType(source, R.id.imageView_wechat, "field 'mImageViewWechat'", ImageView.class);
    target.mImageViewQQ = Utils.findRequiredViewAsType(source, R.id.imageView_qq, "field 'mImageViewQQ'", ImageView.class);
    // The phone row has no field in the activity; it is looked up here only as a click target.
    view = Utils.findRequiredView(source, R.id.relativeLayout_phone, "method 'onClick'");
    mRelativeLayoutPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    BindAccountActivity target = this.target;
    // Nulling target before anything else makes a second unbind fail here instead of running on
    // fields and views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewPhoneNumber = null;
    target.mTextViewWechatNumber = null;
    target.mTextViewQQNumber = null;
    target.mTextViewPhoneState = null;
    target.mTextViewWechatState = null;
    target.mTextViewQQState = null;
    target.mImageViewPhone = null;
    target.mImageViewWechat = null;
    target.mImageViewQQ = null;

    mWechatStateView.setOnClickListener(null);
    mWechatStateView = null;
    mQqStateView.setOnClickListener(null);
    mQqStateView = null;
    mRelativeLayoutPhoneView.setOnClickListener(null);
    mRelativeLayoutPhoneView = null;
  }
}
