/*
 * Copies eight views of the export screen into fields of the activity: a head image and seven text
 * labels. unbind nulls them again. No click listener is registered here, so the binding holds no
 * views of its own and unbind touches only the activity's fields.
 */
package com.galvito.postoperative.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvito.postoperative.R;

public class UserExportActivity_ViewBinding implements Unbinder {
  private UserExportActivity target;

  public UserExportActivity_ViewBinding(UserExportActivity target) {
    // Uses the window's decor view as the search root, which requires the layout to be inflated
    // already.
    this(target, target.getWindow().getDecorView());
  }

  public UserExportActivity_ViewBinding(UserExportActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is missing or the view is not of the
    // requested class, so a layout change shows up when the binding is built.
    target.mImageViewHead = Utils.findRequiredViewAsType(source, R.id.imageView_head, "field 'mImageViewHead'", ImageView.class);
    target.mTextViewName = Utils.findRequiredViewAsType(source, R.id.textView_name, "field 'mTextViewName'", TextView.class);
    target.mTextViewSex = Utils.findRequiredViewAsType(source, R.id.textView_sex, "field 'mTextViewSex'", TextView.class);
    target.mTextViewBirthday = Utils.findRequiredViewAsType(source, R.id.textView_birthday, "field 'mTextViewBirthday'", TextView.class);
    target.mTextViewCity = Utils.findRequiredViewAsType(source, R.id.textView_city, "field 'mTextViewCity'", TextView.class);
    target.mTextViewAddress = Utils.findRequiredViewAsType(source, R.id.textView_address, "field 'mTextViewAddress'", TextView.class);
    target.mTextViewPhone = Utils.findRequiredViewAsType(source, R.id.textView_phone, "field 'mTextViewPhone'", TextView.class);
    target.mTextViewNext = Utils.findRequiredViewAsType(source, R.id.textView_next, "field 'mTextViewNext'", TextView.class);
  }

  @Override
  public void unbind() {
    UserExportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageViewHead = null;
    target.mTextViewName = null;
    target.mTextViewSex = null;
    target.mTextViewBirthday = null;
    target.mTextViewCity = null;
    target.mTextViewAddress = null;
    target.mTextViewPhone = null;
    target.mTextViewNext = null;
  }
}
