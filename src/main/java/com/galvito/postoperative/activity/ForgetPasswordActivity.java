/*
 * Lets a user reset a forgotten password by phone. The send-code button requests an SMS code for
 * the typed number with a signed request, and starts a 60-second countdown on the button only
 * after the server accepts. The reset button checks the password and code, then sends the new
 * password as an MD5 hash. On success it opens the login screen tagged as coming from this flow
 * and closes itself; onDestroy cancels the countdown.
 */
package com.galvito.postoperative.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selrenix.library.http.CallBack;
import com.selrenix.library.mod.EmptyBean;
import com.selrenix.library.utils.CharUtils;
import com.selrenix.library.utils.EncipherUtils;
import com.galvito.postoperative.R;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.ui.login.LoginActivity;
import com.galvito.postoperative.utils.CodeCountDownTimer;
import com.galvito.postoperative.utils.Utils;
import com.galvito.postoperative.views.ViewUtils;

/**
 * 忘记密码账号
 *
 */
public class ForgetPasswordActivity extends BaseActivity {

    /**
     * Request code checked in onActivityResult; a matching OK result passes RESULT_OK back and
     * closes this screen.
     */
    private final static int FINISH_ACTIVITY = 1001;
    EditText mEditTextPhone;
    EditText mEditTextCode;
    TextView mTextViewSendCode;
    EditText mEditTextPassword;
    private CodeCountDownTimer myCountDownTimer;
    /**
     * Filled from the optional "phone" extra in onBundle, and stays an empty string when the
     * bundle or key is absent.
     */
    String phone = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void onBundle(Bundle bundle) {
        if (bundle != null) {
            phone = bundle.getString("phone", "");
        }
    }
    @Override
    protected void init(Bundle savedInstanceState) {
        initToolbar("忘记密码");
        initView();
        // Built after initView so the send-code TextView it drives already exists: 60000 ms in
        // all, with 1000 ms ticks.
        myCountDownTimer = new CodeCountDownTimer(60000, 1000, mTextViewSendCode);
    }

    boolean isEyeOpen = false;

    private void initView() {

        mEditTextPhone = findViewById(R.id.editText_phone);
        mEditTextCode = findViewById(R.id.editText_code);
        mTextViewSendCode = findViewById(R.id.textView_send_code);
        mEditTextPassword = findViewById(R.id.editText_password);

        findViewById(R.id.textView_send_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field at tap time and shadows the phone field; only exactly 11
                // characters pass, so a 10-digit entry only shows the error toast.
                String phone = mEditTextPhone.getText().toString();
                if (!CharUtils.isNull(phone) && phone.length() == 11) {
                    getCode(phone);
                } else {
                    showToast("请输入正确的手机号码");
                }
            }
        });

        findViewById(R.id.button_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current text of all three fields; changePwd does the checking.
                changePwd(mEditTextPhone.getText().toString(), mEditTextPassword.getText().toString(), mEditTextCode.getText().toString());
            }
        });
        findViewById(R.id.imageView_eye).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.showOrHidePassword(mEditTextPassword);
            }
        });
    }

    private void changePwd(String phone, String pwd, String code) {
        if (CharUtils.isNull(pwd)) {
            showToast("请输入密码");
            return;
        }

        // Both bounds are inclusive: 6 and 16 characters pass, while 5 or 17 stop here with a
        // toast.
        if (pwd.length() >= 6 && pwd.length() <= 16) {

        } else {
            showToast("请输入6~16位密码");
            return;
        }
        if (CharUtils.isNull(code)) {
            showToast("请输入验证码");
            return;
        }

        // Shown only after every local check passes, and dismissed in both the success and the
        // fail callback.
        showLoading();

        // Only the MD5 of the password is sent; the phone goes as typed, without the 11-character
        // check the send-code button applies.
        Api.USER_API.updatePassWordNoLogin(phone, EncipherUtils.toMd5(pwd), code).enqueue(new CallBack<EmptyBean>() {
            @Override
            public void success(EmptyBean mod) {
                dismissLoading();
                Bundle bundle = new Bundle();
                bundle.putString("from", "forget");
                Intent intent = new Intent(ForgetPasswordActivity.this, LoginActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so going back from the login
                // screen does not return here.
                finish();
                showToast("重置密码成功");
            }

            @Override
            public void fail(String errorCode, String msg) {
                dismissLoading();
                showToast(msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //RESULT NOT OK
        if (resultCode != RESULT_OK) {
            return;
        }
        // Only FINISH_ACTIVITY is acted on; results for other request codes are ignored.
        switch (requestCode) {
            case FINISH_ACTIVITY:
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no further ticks reach the send-code view once the screen is
        // destroyed.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    public void getCode(String phone) {

        // Repeats the empty check for callers other than the send button, which already requires
        // 11 characters.
        if (CharUtils.isNull(phone)) {
            showToast("请输入手机号");
            return;
        }
        // Request signature: double MD5 of phone, salt and current minute
        String resultMd5All = EncipherUtils.toMd5(EncipherUtils.toMd5(phone + "-YOUR_SIGN_SALT-" + Utils.format(System.currentTimeMillis(), "YYYYMMddHHmm")));

        showLoading();
        // The hashed text includes the time to the minute, so requests for the same phone within
        // one minute share a signature and later ones differ.
        Api.USER_API.getCodeNew(phone, "86", "NO", resultMd5All)
                .enqueue(new CallBack<EmptyBean>() {
                    @Override
                    public void success(EmptyBean mod) {
                        dismissLoading();
                        showToast("验证码已发送");
                        // The countdown starts only on success; a failure leaves the button as it
                        // was and shows the server's message.
                        myCountDownTimer.start();
                    }

                    @Override
                    public void fail(String errorCode, String msg) {
                        dismissLoading();
                        showToast(msg);
                    }
                });
    }
}
