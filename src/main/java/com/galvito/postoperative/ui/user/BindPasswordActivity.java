/*
 * Collects and confirms a password for binding a phone number to a third-party login, then submits
 * it with the phone, SMS code, openId and platform passed in the launch bundle. onBundle fills
 * those fields before init builds the views. The finish button validates both inputs, MD5-hashes
 * the password and calls bindingPhone, whose Retrofit callback hands the reply to BindResult. On
 * success the cached user info gets the new phone and is saved under two Hawk keys, the logged-in
 * flag is deleted, and LoginActivity starts on a fresh task.
 */
package com.galvito.postoperative.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selrenix.library.http.JsonUtil;
import com.selrenix.library.utils.CharUtils;
import com.selrenix.library.utils.EncipherUtils;
import com.orhanobut.hawk.Hawk;
import com.galvito.postoperative.R;
import com.galvito.postoperative.activity.RegisterActivity;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.model.LoginModel;
import com.galvito.postoperative.ui.login.LoginActivity;
import com.galvito.postoperative.utils.Commons;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BindPasswordActivity extends BaseActivity {

    EditText mEditTextPassword1;
    EditText mEditTextPassword2;
    Button mButtonFinish;

    LoginModel.UserInfo dto;

    private String phone;
    private String openId;
    private String platform;
    private String smsCode;

    int isBound = 2;

    @Override
    protected void onBundle(Bundle bundle) {
        // Bundle.getString returns null for a missing key, so any of these four may be null and is
        // sent to the server as it is.
        phone = bundle.getString("phone");
        openId = bundle.getString("openId");
        platform = bundle.getString("platform");
        smsCode = bundle.getString("smsCode");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initToolbar("");
        // The cached user is kept so BindResult can write the newly bound phone into it.
        dto = Commons.getUserInfo();
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initView() {
        mEditTextPassword1 = (EditText) findViewById(R.id.editText_password1);
        mEditTextPassword2 = (EditText) findViewById(R.id.editText_password2);
        mButtonFinish = (Button) findViewById(R.id.button_finish);

        findViewById(R.id.button_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: password empty, confirmation empty, then mismatch. Only the
                // first failing check shows its toast.
                if (CharUtils.isNull(getPassword1())) {
                    showToast("请输入密码");
                    return;
                }
                if (CharUtils.isNull(getPassword2())) {
                    showToast("请输入确认密码");
                    return;
                }
                // The comparison uses the raw text before hashing, so "abc123" and "abc124" are
                // rejected here.
                if (!getPassword1().equals(getPassword2())) {
                    showToast("两次输入的密码不一致");
                    return;
                }

                // Only the MD5 digest leaves the device. The confirmation is not hashed because it
                // has just been shown to be equal.
                String password1 = EncipherUtils.toMd5(getPassword1());

                bindingPhone(password1);
            }
        });

        findViewById(R.id.textView_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(RegisterActivity.class);
            }
        });
    }

    private String getPassword1() {
        return mEditTextPassword1.getText().toString();
    }

    private String getPassword2() {
        return mEditTextPassword2.getText().toString();
    }

    private void bindingPhone(String password) {
        // The loading indicator stays up until onFailure or BindResult dismisses it.
        showLoading();

        Api.USER_API.bindingPhone(smsCode, phone, password, openId, platform).enqueue(new Callback<BindThirdModel>() {
            @Override
            public void onResponse(Call<BindThirdModel> call, Response<BindThirdModel> response) {
                // BindResult does the dismissing and status handling, so this callback only
                // forwards the phone and the response.
                BindResult(phone, response);
            }

            @Override
            public void onFailure(Call<BindThirdModel> call, Throwable t) {
                dismissLoading();
                showToast("连接服务器失败");
            }
        });
    }

    private void BindResult(String phone, Response<BindThirdModel> response) {
        dismissLoading();
        // The body is converted into a BindThirdModel before any status check.
        BindThirdModel model = JsonUtil.fromObject(response.body(), BindThirdModel.class);

        if (response != null && model != null) {
            // Status codes are compared as strings, and "200" alone counts as success.
            if (model.getStatusCode().equals("200")) {
                dto.setPhone(phone);
                // The same object goes under both keys, so readers of either key see the new
                // phone.
                Hawk.put("hawk_login_dto", dto);
                Hawk.put("hawk_logindto", dto);

                showToast("绑定成功，需要重新登录");

                Intent intent;
                intent = new Intent(this, LoginActivity.class);
                // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the login screen
                // cannot return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Removing the login flag before starting LoginActivity makes the app treat the
                // user as logged out.
                Hawk.delete("hawk_has_login");
                startActivity(intent);
            } else if (model.getStatusCode().equals("1001")) {
                showToast("验证码错误");
            } else if (model.getStatusCode().equals("1484")) {
                showToast("验证码过期");
            } else if (model.getStatusCode().equals("10108")) {
                showToast("该账户已绑定手机号");
            } else if (model.getStatusCode().equals("20208")) {
                showToast("该手机号已被绑定");
            } else {
                showToast(model.getMsg() != null ? model.getMsg() : "出错了");
            }
        } else {
            showToast("服务器连接失败");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_password;
    }
}
