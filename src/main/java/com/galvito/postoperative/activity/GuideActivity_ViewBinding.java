/*
 * Finds the pager, the circle indicator and the login button for GuideActivity and sends login
 * taps to its onClick(View). unbind() undoes this once and throws if called again.
 */
package com.galvito.postoperative.activity;

import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvito.postoperative.R;

import me.relex.circleindicator.CircleIndicator;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  private View mLoginView;

  public GuideActivity_ViewBinding(GuideActivity target) {
    // Requires the content view already set, since lookups start at the decor view.
    this(target, target.getWindow().getDecorView());
  }

  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CircleIndicator.class);
    // The login button is both a field and a click source. It is looked up once, cast to Button
    // for the activity and also kept in mLoginView.
    view = Utils.findRequiredView(source, R.id.button_login, "field 'mButtonLogin' and method 'onClick'");
    target.mButtonLogin = Utils.castView(view, R.id.button_login, "field 'mButtonLogin'", Button.class);
    mLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    GuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mIndicator = null;
    target.mButtonLogin = null;

    // Clearing the listener drops the anonymous class that captured the activity.
    mLoginView.setOnClickListener(null);
    mLoginView = null;
  }
}
