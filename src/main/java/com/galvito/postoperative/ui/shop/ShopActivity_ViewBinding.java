/*
 * Binds ShopActivity's header, storage and price views, its buy button and its list onto the
 * activity's fields, and sends buy-button taps to its onClick. Each view is looked up by id, and a
 * missing or mistyped view throws during construction. unbind reverses this once by clearing the
 * fields and the button's listener, and it throws if called again.
 */
package com.galvito.postoperative.ui.shop;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrenix.library.widget.RoundRectImageView;
import com.galvito.postoperative.R;

public class ShopActivity_ViewBinding implements Unbinder {
  private ShopActivity target;

  /**
   * Held only so that unbind can detach the buy button's listener.
   */
  private View view7f0900b7;

  public ShopActivity_ViewBinding(ShopActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ShopActivity_ViewBinding(final ShopActivity target, View source) {
    this.target = target;

    View view;
    target.mImageViewHead = Utils.findRequiredViewAsType(source, R.id.imageView_head, "field 'mImageViewHead'", RoundRectImageView.class);
    target.mTextViewName = Utils.findRequiredViewAsType(source, R.id.textView_name, "field 'mTextViewName'", TextView.class);
    target.mTextViewState = Utils.findRequiredViewAsType(source, R.id.textView_state, "field 'mTextViewState'", TextView.class);
    target.mTextViewStorage = Utils.findRequiredViewAsType(source, R.id.textView_storage, "field 'mTextViewStorage'", TextView.class);
    target.mTextViewBuyStorage = Utils.findRequiredViewAsType(source, R.id.textView_buy_storage, "field 'mTextViewBuyStorage'", TextView.class);
    target.mTextViewBuyPrice = Utils.findRequiredViewAsType(source, R.id.textView_buy_price, "field 'mTextViewBuyPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_buy, "field 'mButtonBuy' and method 'onClick'");
    target.mButtonBuy = Utils.castView(view, R.id.button_buy, "field 'mButtonBuy'", Button.class);
    view7f0900b7 = view;
    // Taps are debounced before they reach onClick, which receives the button view itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ShopActivity target = this.target;
    // A cleared target means unbind has already run, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageViewHead = null;
    target.mTextViewName = null;
    target.mTextViewState = null;
    target.mTextViewStorage = null;
    target.mTextViewBuyStorage = null;
    target.mTextViewBuyPrice = null;
    target.mButtonBuy = null;
    target.mRecyclerView = null;

    // Removing the listener releases the anonymous class's reference to the activity.
    view7f0900b7.setOnClickListener(null);
    view7f0900b7 = null;
  }
}
