/*
 * Connects the layout's views to EditUserInfoActivity fields and sends taps on the head image, the
 * two gender images and the address text to the activity's single onClick(View). The constructor
 * looks up every view under a source root and stores typed references on the activity. It also
 * keeps the four clickable views in its own fields so that unbind() can later remove their
 * listeners. unbind() may run only once; afterwards the activity's fields and this object's view
 * references are all null.
 */
package com.galvito.postoperative.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvito.postoperative.R;

public class EditUserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind() sets it to null, which is how a second unbind call is detected.
   */
  private EditUserInfoActivity target;

  /**
   * Clickable views are held here as well as on the activity, so unbind can still reach them to
   * remove listeners after the activity's fields are cleared.
   */
  private View mHeadView;

  private View mMaleView;

  private View mFemaleView;

  private View mAddressView;

  public EditUserInfoActivity_ViewBinding(EditUserInfoActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  public EditUserInfoActivity_ViewBinding(final EditUserInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and its error names the field and method in
    // this description string. castView then fails if the view at imageView_head is not an
    // ImageView.
    view = Utils.findRequiredView(source, R.id.imageView_head, "field 'mImageViewHead' and method 'onClick'");
    target.mImageViewHead = Utils.castView(view, R.id.imageView_head, "field 'mImageViewHead'", ImageView.class);
    mHeadView = view;
    // All four listeners forward to the same target.onClick, so the activity gets the tapped View
    // and must tell the sources apart itself. DebouncingOnClickListener ignores a click that
    // arrives before its posted re-enable has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_male, "field 'mImageViewMale' and method 'onClick'");
    target.mImageViewMale = Utils.castView(view, R.id.imageView_male, "field 'mImageViewMale'", ImageView.class);
    mMaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_female, "field 'mImageViewFemale' and method 'onClick'");
    target.mImageViewFemale = Utils.castView(view, R.id.imageView_female, "field 'mImageViewFemale'", ImageView.class);
    mFemaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handling are found and cast in one call. Each still throws if the id is
    // missing or the type differs.
    target.mEditTextName = Utils.findRequiredViewAsType(source, R.id.editText_name, "field 'mEditTextName'", EditText.class);
    target.mEditTextAge = Utils.findRequiredViewAsType(source, R.id.editText_age, "field 'mEditTextAge'", EditText.class);
    target.mEditTextDetailedAddress = Utils.findRequiredViewAsType(source, R.id.editText_detailed_address, "field 'mEditTextDetailedAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.textView_address, "field 'mTextViewAddress' and method 'onClick'");
    target.mTextViewAddress = Utils.castView(view, R.id.textView_address, "field 'mTextViewAddress'", TextView.class);
    mAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEditTextPhoneNum = Utils.findRequiredViewAsType(source, R.id.editText_phone, "field 'mEditTextPhoneNum'", EditText.class);
  }

  @Override
  public void unbind() {
    EditUserInfoActivity target = this.target;
    // Reading into a local and nulling this.target first makes a repeated unbind throw instead of
    // acting on already-cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageViewHead = null;
    target.mImageViewMale = null;
    target.mImageViewFemale = null;
    target.mEditTextName = null;
    target.mEditTextAge = null;
    target.mEditTextDetailedAddress = null;
    target.mTextViewAddress = null;
    target.mEditTextPhoneNum = null;

    // Removing each listener drops the anonymous class that captured target, so these views no
    // longer keep the activity reachable.
    mHeadView.setOnClickListener(null);
    mHeadView = null;
    mMaleView.setOnClickListener(null);
    mMaleView = null;
    mFemaleView.setOnClickListener(null);
    mFemaleView = null;
    mAddressView.setOnClickListener(null);
    mAddressView = null;
  }
}
