/*
 * Lets a signed-in user change their password. The three fields are checked locally, the old and
 * new values are sent hashed to the user API along with the stored phone, and a success wipes the
 * saved login data and restarts at LoginActivity in a fresh task. The eye icons toggle the
 * visibility of each field on its own.
 */
package com.galvito.postoperative.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.selrenix.library.http.CallBack;
import com.selrenix.library.mod.EmptyBean;
import com.selrenix.library.utils.CharUtils;
import com.selrenix.library.utils.EncipherUtils;
import com.orhanobut.hawk.Hawk;
import com.galvito.postoperative.R;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.ui.login.LoginActivity;
import com.galvito.postoperative.views.ViewUtils;

public class ChangePasswordActivity extends BaseActivity {

  EditText mEditTextOldPassword, mEditTextNewPassword, mEditTextNewPassword2;

  @Override
  protected void init(Bundle savedInstanceState) {
    initToolbar("修改密码");
    initView();
  }

  private void initView() {
    mEditTextOldPassword = (EditText) findViewById(R.id.editText_old_password);
    mEditTextNewPassword = (EditText) findViewById(R.id.editText_new_password);
    mEditTextNewPassword2 = (EditText) findViewById(R.id.editText_new_password2);

    findViewById(R.id.button_next_step).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        nextStep(mEditTextOldPassword.getText().toString(), mEditTextNewPassword
            .getText().toString(), mEditTextNewPassword2.getText().toString());
      }
    });

    // Each eye icon toggles only its own field through ViewUtils.showOrHidePassword.
    findViewById(R.id.imageView_eye1).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ViewUtils.showOrHidePassword(mEditTextNewPassword);
      }
    });

    findViewById(R.id.imageView_eye2).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ViewUtils.showOrHidePassword(mEditTextNewPassword2);
      }
    });
    findViewById(R.id.imageView_eye_old).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ViewUtils.showOrHidePassword(mEditTextOldPassword);
      }
    });
  }

  /**
   * The checks run in order and stop at the first failure with a toast: empty old password, empty
   * new password, then mismatch. For example, new1 "abc" and new2 "abd" pass the first two checks
   * and stop at the third.
   */
  private void nextStep(String old, String new1, String new2) {

    if (CharUtils.isNull(old)) {
      showToast("请输入旧密码");
      return;
    }

    if (CharUtils.isNull(new1)) {
      showToast("请输入新密码");
      return;
    }

    // new2 is never null here because it comes from getText().toString(). It needs no emptiness
    // check of its own, since it must equal the non-empty new1.
    if (!new2.equals(new1)) {
      showToast("两次输入的新密码不一致");
      return;
    }

    changePassword(old, new1);
  }

  private void changePassword(String old, String new1) {
    showLoading();

    // Both passwords go through EncipherUtils.toMd5 before sending; the phone comes from Hawk key
    // hawk_phone and falls back to an empty string.
    Api.USER_API.newUpdatePwd(EncipherUtils.toMd5(old), EncipherUtils.toMd5(new1),
        Hawk.get("hawk_phone", "")).
        enqueue(new CallBack<EmptyBean>() {
          @Override
          public void success(EmptyBean emptyBean) {
            dismissLoading();
            // Removing these stored keys drops the saved password, login data and user id, so the
            // next screen starts signed out.
            Hawk.delete("hawk_password");
            Hawk.delete("hawk_login_dto");
            Hawk.delete("hawk_logindto");
            Hawk.delete("hawk_user_id");
            showToast("修改密码成功，请重新登陆");
            Intent intent = new Intent(ChangePasswordActivity.this, LoginActivity.class);
            // CLEAR_TASK together with NEW_TASK removes every activity of the current task, so
            // Back from LoginActivity cannot return to screens of the old session.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            //添加任务模式为FLAG_ACTIVITY_CLEAR_TASK和FLAG_ACTIVITY_NEW_TASK
            startActivity(intent);
            finish();

          }

          @Override
          public void fail(String code, String message) {
            showToast(message);
            dismissLoading();
          }
        });
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_change_password;
  }
}
