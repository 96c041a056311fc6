/*
 * Signs a user in with phone and password, both prefilled from the Hawk store. On success it saves
 * the session details and opens OldMainActivity. The eye icon, forgotten-password link, login
 * button and register link all go through a single onClick switch. login checks that both fields
 * are filled, then sends the phone and an MD5 digest of the password through Api.USER_API. When
 * the status is "200", it writes the login results to Hawk and to the static Http fields and
 * finishes. The activity also handles the result of the phone-state permission request by storing
 * a device id.
 */
package com.galvito.postoperative.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.selrenix.library.base.BaseActivity;
import com.selrenix.library.http.Http;
import com.selrenix.library.http.JsonUtil;
import com.selrenix.library.utils.CharUtils;
import com.selrenix.library.utils.DeviceId;
import com.selrenix.library.utils.EncipherUtils;
import com.orhanobut.hawk.Hawk;
import com.galvito.postoperative.R;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.model.LoginModel;
import com.galvito.postoperative.ui.main.OldMainActivity;
import com.galvito.postoperative.utils.Commons;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {
    private static final int MSG_SET_ALIAS = 1001;

    @BindView(R.id.editText_phone)
    EditText mEditTextPhone;
    @BindView(R.id.editText_password)
    EditText mEditTextPassword;
    @BindView(R.id.imageView_eye)
    ImageView mImageViewEye;
    @BindView(R.id.textView_forget_password)
    TextView mTextViewForgetPassword;
    @BindView(R.id.button_login)
    Button mButtonLogin;
    @BindView(R.id.textView_register)
    TextView mTextViewRegister;

    /**
     * Read from the launching intent's extra, false when absent; when true a notice toast is shown
     * at start.
     */
    private boolean Inline_notice;


    private int loginType = 1;
    /**
     * Starts false to match the password field's hidden state; each eye click flips it and the
     * input type together.
     */
    boolean isEyeOpen = false;
    private String TAG = "LoginActivity";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onBundle(Bundle bundle) {
        // Reads the intent directly instead of the bundle argument, so the extra works even if the
        // bundle passed in is empty.
        Inline_notice = getIntent().getBooleanExtra("Inline_notice",false);
        if (Inline_notice){
            showToast("您的帐号在另一台设备上登陆");
        }
    }

    @OnClick({R.id.imageView_eye, R.id.textView_forget_password, R.id.button_login, R.id.textView_register})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.imageView_eye:
                // Only the variation changes between hidden and visible password; TYPE_CLASS_TEXT
                // is kept in both.
                if (isEyeOpen) {
                    isEyeOpen = false;
                    mEditTextPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    isEyeOpen = true;
                    mEditTextPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.textView_forget_password:
                startActivity(ForgetPasswordActivity.class);
                break;
            case R.id.button_login:
                // The text is passed exactly as typed; all checks happen inside login.
                login(mEditTextPhone.getText().toString(),mEditTextPassword.getText().toString());
            break;
            case R.id.textView_register:
                startActivity(RegisterActivity.class);
                break;
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initToolbar("登录",false,null);
        // Both default to "" when nothing is stored, for example on first launch; the values are
        // written only after a successful login.
        String savePhone = Hawk.get("hawk_phone", "");
        String savePassword = Hawk.get("hawk_password", "");
        mEditTextPhone.setText(savePhone);
        mEditTextPassword.setText(savePassword);
    }

    private void login(String phone, String password) {
        // Both checks return before showLoading, so a rejected input never leaves a loading dialog
        // open.
        if (CharUtils.isNull(phone)) {
            showToast("请输入手机号");
            return;
        }
        if (CharUtils.isNull(password)) {
            showToast("请输入密码");
            return;
        }
        showLoading();
        // The request is enqueued asynchronously; Retrofit on Android runs the callbacks on the
        // main thread, where the toasts and activity changes are allowed.
        Api.USER_API.login(phone, EncipherUtils.toMd5(password)).enqueue(new Callback<LoginModel>() {
            @Override
            public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                // Both callbacks dismiss the loading dialog first, so it closes whatever the
                // outcome.
                dismissLoading();
                LoginModel loginModel = JsonUtil.fromObject(response.body(), LoginModel.class);
                if (response != null && loginModel != null) {
                    // The status is compared as the string "200"; any other value shows the
                    // server's message instead.
                    if (loginModel.getStatusCode().equals("200")) {
                        Hawk.put("hawk_has_login", true);
                        Hawk.put("hawk_login_dto", loginModel.getPartyView());
                        Hawk.put("hawk_phone", phone);
                        Hawk.put("hawk_password", password);
                        Hawk.put("hawk_session_id", loginModel.getSid());
                        // The user id fields are set only when a party view is present.
                        // Long.parseLong throws NumberFormatException if the id is not a decimal
                        // number.
                        if(loginModel.getPartyView()!=null){
                            Hawk.put("hawk_user_id", loginModel.getPartyView().getId());
                            Http.partyId = loginModel.getPartyView().getId();
                            Http.loginPhone=phone;
                            Commons.partyId=Long.parseLong(Http.partyId);
                        }
                        // The session id is stored whether or not the party view was present.
                        Http.sessionId = loginModel.getSid();
                        startActivity(OldMainActivity.class);
                        // Finishing removes the login screen, so pressing back from the main
                        // screen does not return here.
                        finish();
                    } else {
                        showToast(loginModel.getMsg());
                    }
                } else {
                    // Reached when the body is null or could not be converted to a LoginModel.
                    showToast("服务器繁忙");
                }
            }
            @Override
            public void onFailure(Call<LoginModel> call, Throwable t) {
                dismissLoading();
                showToast("网络异常，请稍后重试");
            }
        });
    }
    /**
     * The only request code handled below; results for any other code are passed to super and
     * otherwise ignored.
     */
    private final int REQUEST_READ_PHONE_STATE = 123;
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_READ_PHONE_STATE: {
                // An empty grantResults array means the request was interrupted, so it is treated
                // the same as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The device id is kept in Http for use now and saved to Hawk under
                    // "deviceId".
                    Http.deviceId = DeviceId.id(this);
                    Hawk.put("deviceId",Http.deviceId);
                } else {
                    Toast.makeText(this, "权限被拒绝", Toast.LENGTH_SHORT).show();
                }
            }
            break;
        }
    }

}
