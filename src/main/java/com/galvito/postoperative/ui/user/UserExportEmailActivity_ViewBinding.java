/*
 * Binds the email input and the next button of the export-by-email screen into the activity and
 * clears them in unbind; no listener is attached here, so unbind only nulls the two fields.
 */
package com.galvito.postoperative.ui.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvito.postoperative.R;

public class UserExportEmailActivity_ViewBinding implements Unbinder {
  private UserExportEmailActivity target;

  public UserExportEmailActivity_ViewBinding(UserExportEmailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserExportEmailActivity_ViewBinding(UserExportEmailActivity target, View source) {
    this.target = target;

    target.mEditTextEmail = Utils.findRequiredViewAsType(source, R.id.editText_email, "field 'mEditTextEmail'", EditText.class);
    target.mButtonNext = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'mButtonNext'", Button.class);
  }

  @Override
  public void unbind() {
    UserExportEmailActivity target = this.target;
    // A second unbind throws here, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditTextEmail = null;
    target.mButtonNext = null;
  }
}
