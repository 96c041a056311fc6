/*
 * Binds OrderActivity's views from a root view onto the activity's fields, and sends taps on the
 * check image and the order button to its onClick. Each view is looked up by id, and a missing
 * view or one of the wrong type throws during construction. The two clickable views are kept in
 * fields so that unbind can detach their listeners. unbind may run only once: it nulls every field
 * and listener, and a second call throws.
 */
package com.galvito.postoperative.ui.shop;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrenix.library.widget.RoundRectImageView;
import com.galvito.postoperative.R;

public class OrderActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the binding has already been
   * released.
   */
  private OrderActivity target;

  /**
   * Kept only so that unbind can remove the check image's click listener.
   */
  private View view7f0901e2;

  /**
   * Kept only so that unbind can remove the order button's click listener.
   */
  private View view7f0900d0;

  public OrderActivity_ViewBinding(OrderActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public OrderActivity_ViewBinding(final OrderActivity target, View source) {
    this.target = target;

    View view;
    target.mImageViewHead = Utils.findRequiredViewAsType(source, R.id.imageView_head, "field 'mImageViewHead'", RoundRectImageView.class);
    target.mTextViewName = Utils.findRequiredViewAsType(source, R.id.textView_name, "field 'mTextViewName'", TextView.class);
    target.mTextViewPhone = Utils.findRequiredViewAsType(source, R.id.textView_phone, "field 'mTextViewPhone'", TextView.class);
    target.mTextViewGoodTitle = Utils.findRequiredViewAsType(source, R.id.textView_good_title, "field 'mTextViewGoodTitle'", TextView.class);
    target.mTextViewGoodStorage = Utils.findRequiredViewAsType(source, R.id.textView_storage, "field 'mTextViewGoodStorage'", TextView.class);
    target.mTextViewGoodName = Utils.findRequiredViewAsType(source, R.id.textView_good_name, "field 'mTextViewGoodName'", TextView.class);
    target.mTextViewOldOrder = Utils.findRequiredViewAsType(source, R.id.textView_old_order, "field 'mTextViewOldOrder'", TextView.class);
    target.mTextViewOldOrderTime = Utils.findRequiredViewAsType(source, R.id.textView_old_order_time, "field 'mTextViewOldOrderTime'", TextView.class);
    target.mTextViewDuration = Utils.findRequiredViewAsType(source, R.id.textView_duration, "field 'mTextViewDuration'", TextView.class);
    target.mTextViewOrderNumber = Utils.findRequiredViewAsType(source, R.id.textView_order_number, "field 'mTextViewOrderNumber'", TextView.class);
    target.mTextViewPrice = Utils.findRequiredViewAsType(source, R.id.textView_price, "field 'mTextViewPrice'", TextView.class);
    target.mTextViewBuyPrice = Utils.findRequiredViewAsType(source, R.id.textView_buy_price, "field 'mTextViewBuyPrice'", TextView.class);
    target.mTextViewAgreement = Utils.findRequiredViewAsType(source, R.id.textView_agreement, "field 'mTextViewAgreement'", TextView.class);
    // Found as a plain View first because this view gets both a field and a listener; the error
    // message names both uses.
    view = Utils.findRequiredView(source, R.id.imageView_check, "field 'mImageViewCheck' and method 'onClick'");
    target.mImageViewCheck = Utils.castView(view, R.id.imageView_check, "field 'mImageViewCheck'", ImageView.class);
    view7f0901e2 = view;
    // Rapid repeat taps are debounced before doClick runs. onClick gets the tapped view, so it
    // must tell the check image and the order button apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_order, "field 'mButtonOrder' and method 'onClick'");
    target.mButtonOrder = Utils.castView(view, R.id.button_order, "field 'mButtonOrder'", Button.class);
    view7f0900d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    OrderActivity target = this.target;
    // A second call finds the target already null and throws here instead of touching the activity
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageViewHead = null;
    target.mTextViewName = null;
    target.mTextViewPhone = null;
    target.mTextViewGoodTitle = null;
    target.mTextViewGoodStorage = null;
    target.mTextViewGoodName = null;
    target.mTextViewOldOrder = null;
    target.mTextViewOldOrderTime = null;
    target.mTextViewDuration = null;
    target.mTextViewOrderNumber = null;
    target.mTextViewPrice = null;
    target.mTextViewBuyPrice = null;
    target.mTextViewAgreement = null;
    target.mImageViewCheck = null;
    target.mButtonOrder = null;

    // Removing the listeners drops the anonymous classes' hold on the target captured in the
    // constructor.
    view7f0901e2.setOnClickListener(null);
    view7f0901e2 = null;
    view7f0900d0.setOnClickListener(null);
    view7f0900d0 = null;
  }
}
