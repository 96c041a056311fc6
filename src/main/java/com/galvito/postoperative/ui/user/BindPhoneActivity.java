/*
 * Binds a phone number to the account logged in through WeChat, QQ or Apple. Requesting an SMS
 * code sets isBound from the reply: 1 hides the password fields, any other value shows them, and a
 * failure resets it to CODE_ERROR so submit refuses to continue. submit validates the input, picks
 * the third-party id from the cached user info and calls bindingPhone. On success BindResult
 * updates the cache and clears the session keys, and if the server returns a different user id it
 * moves the local database records to that id in an AsyncTask before showing a dialog. The from
 * and login_result bundle values decide whether skipping is offered and whether the screen ends by
 * returning a result or by sending the user to log in.
 */
package com.galvito.postoperative.ui.user;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrenix.library.base.BaseLibActivity;
import com.selrenix.library.dialog.ToastDialog;
import com.selrenix.library.http.JsonUtil;
import com.selrenix.library.utils.CharUtils;
import com.selrenix.library.utils.EncipherUtils;
import com.selrenix.library.utils.KLog;
import com.orhanobut.hawk.Hawk;
import com.galvito.postoperative.R;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.model.LoginModel;
import com.galvito.postoperative.sql.SQLManager;
import com.galvito.postoperative.ui.login.LoginActivity;
import com.galvito.postoperative.ui.main.OldMainActivity;
import com.galvito.postoperative.utils.CodeCountDownTimer;
import com.galvito.postoperative.utils.Commons;
import com.galvito.postoperative.utils.Utils;
import com.xuexiang.xui.widget.slideback.SlideBack;
import com.xuexiang.xui.widget.slideback.callback.SlideBackCallBack;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BindPhoneActivity extends BaseActivity {

    public static final int BIND_REQUEST_CODE = 1010;
    /**
     * Compared with the "from" bundle value to enable the skip menu and the logout-on-exit rule in
     * backLogin.
     */
    public static final int INTENT_FROM_LOGIN = 101;
    EditText mEditTextPhone;
    EditText mEditTextCode;
    LinearLayout mLinearLayoutPassword;
    EditText mEditTextPassword1;
    EditText mEditTextPassword2;
    TextView mTextViewSendCode;
    Button mButtonFinish;

    LoginModel.UserInfo dto;

    /**
     * Starting at CODE_ERROR makes submit reject a code the user typed without first requesting
     * one through getCode.
     */
    int isBound = CODE_ERROR;

    private CodeCountDownTimer myCountDownTimer;
    /**
     * Platform ids are sent to the server as strings alongside the matching openId.
     */
    private static final String PLATFORM_WECHAT = "1";
    private static final String PLATFORM_QQ = "4";
    private static final String PLATFORM_APPLE = "3";
    private static final int IS_BOUND = 1;
    private static final int NOT_BOUND = 0;
    int from = 0;

    private static final int CODE_ERROR = 2;
    /**
     * When true, the skip action and the success dialog both end through finishResult instead of
     * opening another screen.
     */
    boolean isResult = false;

    @Override
    protected void onBundle(Bundle bundle) {
        from = bundle.getInt("from", 0);
        isResult = bundle.getBoolean("login_result", false);
        KLog.e("==============bind=============" + from + "===" + isResult);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // When a result is expected the toolbar gets no navigation listener; otherwise its
        // navigation runs backLogin.
        if (isResult) {
            initToolbar("", false, null);
        } else {
            initToolbar("", new BaseLibActivity.OnNavigationListener() {
                @Override
                public void onClick(View v) {
                    backLogin();
                }
            });
        }

        // 从登录页跳转过来时可以跳过绑定
        if (from == INTENT_FROM_LOGIN) {
            // Skipping leaves without binding. With a pending result it returns to the caller;
            // otherwise it opens OldMainActivity on a cleared task.
            setMenu1("跳过", getResources().getColor(R.color.blue), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isResult) {
                        finishResult();
                    } else {
                        Intent intent;
                        intent = new Intent(BindPhoneActivity.this, OldMainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                }
            });
        }

        dto = Commons.getUserInfo();
        initView();

        // The slide-back gesture goes through backLogin as well, so toolbar, gesture and Back key
        // all apply the same exit rule.
        SlideBack.register(this, new SlideBackCallBack() {
            @Override
            public void onSlideBack() {
                backLogin();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // backLogin calls finish, and the default key handling below still runs after it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backLogin();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        mEditTextPhone = (EditText) findViewById(R.id.editText_phone);
        mEditTextCode = (EditText) findViewById(R.id.editText_code);
        mLinearLayoutPassword = (LinearLayout) findViewById(R.id.linearLayout_password);
        mEditTextPassword1 = (EditText) findViewById(R.id.editText_password1);
        mEditTextPassword2 = (EditText) findViewById(R.id.editText_password2);
        mTextViewSendCode = (TextView) findViewById(R.id.textView_send_code);
        mButtonFinish = (Button) findViewById(R.id.button_finish);

        findViewById(R.id.textView_send_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number must be exactly 11 characters. Digits are not checked here.
                if (TextUtils.isEmpty(getPhone()) || getPhone().length() != 11) {
                    showToast("请输入正确的手机号码");
                } else {
                    getCode(getPhone());
                }
            }
        });

        findViewById(R.id.button_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });

    }

    /**
     * 从登录页进入且不需要返回结果时，删除登录状态
     */
    private void backLogin() {
        if (from == INTENT_FROM_LOGIN && !isResult) {
            Hawk.delete("hawk_has_login");
        }
        finish();
    }

    private void submit() {
        // Order of checks: phone, code, passwords (only when isBound is 0), third-party id, and
        // last the CODE_ERROR guard.
        if (CharUtils.isNull(getPhone())) {
            showToast("请输入手机号");
            return;
        }
        if (CharUtils.isNull(getCode())) {
            showToast("请输入验证码");
            return;
        }

        // When the phone already has an account (isBound 1), no password is collected and an empty
        // string is sent.
        String password1 = "";
        if (isBound == NOT_BOUND) {
            if (CharUtils.isNull(getPassword1())) {
                showToast("请输入密码");
                return;
            }
            if (CharUtils.isNull(getPassword2())) {
                showToast("请输入确认密码");
                return;
            }
            // Both entries must pass the format rule before they are compared, so a short matching
            // pair still gets the format toast.
            if (!checkPassword(getPassword1()) || !checkPassword(getPassword2())) {
                showToast("密码必须由6-16位数字、字母组成");
                return;
            }
            if (!getPassword1().equals(getPassword2())) {
                showToast("两次输入的密码不一致");
                return;
            }
            password1 = EncipherUtils.toMd5(getPassword1());
        }

        String openId = "";
        String platform = "";

        // The first non-empty id wins. A user with both wxid and qqid binds as WeChat, platform
        // "1".
        if (!TextUtils.isEmpty(dto.getWxid())) {
            platform = PLATFORM_WECHAT;
            openId = dto.getWxid();
        } else if (!TextUtils.isEmpty(dto.getQqid())) {
            platform = PLATFORM_QQ;
            openId = dto.getQqid();
        } else if (!TextUtils.isEmpty(dto.getAppleid())) {
            platform = PLATFORM_APPLE;
            openId = dto.getAppleid();
        } else {
            showToast("未登录第三方账号，请重新登录。");
            return;
        }

        if (isBound == CODE_ERROR) {
            showToast("请先获取验证码");
            return;
        }

        bindingPhone(getCode(), password1, openId, platform);
    }

    // 6-16 位字母或数字
    private boolean checkPassword(String text) {
        // Accepts 6 to 16 ASCII letters or digits: "abc12" (5 characters) fails, "abc123" passes,
        // and "abc_123" fails on the underscore.
        if (text.matches("^[a-zA-Z0-9]{6,16}+$")) {
            return true;
        } else {
            return false;
        }
    }

    private String getCode() {
        return mEditTextCode.getText().toString();
    }

    private String getPhone() {
        return mEditTextPhone.getText().toString();
    }

    private String getPassword1() {
        return mEditTextPassword1.getText().toString();
    }

    private String getPassword2() {
        return mEditTextPassword2.getText().toString();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
            myCountDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * 获取验证码；
     * 返回IsBound字段
     * 为1时，表示该手机号已存在；隐藏密码
     * 其他情况显示密码
     *
     * @param phone
     */
    public void getCode(String phone) {
        if (CharUtils.isNull(phone)) {
            showToast("请输入手机号");
            return;
        }

        // The token is MD5(MD5(phone + salt + formatted time)). Because the pattern stops at
        // minutes, requests for one phone within the same minute produce the same token.
        String content = phone + "-YOUR_SALT-" + Utils.format(System.currentTimeMillis(), "YYYYMMddHHmm");

        String token = EncipherUtils.toMd5(EncipherUtils.toMd5(content));

        showLoading();
        Api.USER_API.getCodeBindNew(phone, "86", "YES", token).enqueue(new Callback<CodeModel>() {
            @Override
            public void onResponse(Call<CodeModel> call, Response<CodeModel> response) {
                dismissLoading();

                CodeModel model = JsonUtil.fromObject(response.body(), CodeModel.class);
                if (response != null && model != null) {
                    if (model.getStatusCode().equals("200")) {
                        showToast("验证码已发送");

                        // Any running countdown is cancelled first, so two timers never drive the
                        // same send-code TextView. 60000 ms in 1000 ms steps gives 60 ticks.
                        if (myCountDownTimer != null) {
                            myCountDownTimer.cancel();
                        }
                        myCountDownTimer = new CodeCountDownTimer(60000L, 1000L, mTextViewSendCode);
                        myCountDownTimer.start();

                        // This stored value decides, in submit, whether passwords are required and
                        // whether binding may proceed at all.
                        isBound = model.getIsBound();
                        if (isBound == IS_BOUND) {
                            mLinearLayoutPassword.setVisibility(View.GONE);
                        } else {
                            mLinearLayoutPassword.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A rejected request resets the state, so a code left over from earlier
                        // cannot be submitted.
                        isBound = CODE_ERROR;
                        showToast(model.getMsg());
                    }
                } else {
                    showToast("服务器连接失败");
                }
            }

            @Override
            public void onFailure(Call<CodeModel> call, Throwable t) {
                dismissLoading();
                isBound = CODE_ERROR;

                showToast("连接服务器失败");
            }
        });
    }

    private void bindingPhone(String code, String password, String openId, String platform) {
        showLoading();

        // Loading stays visible until BindResult or onFailure dismisses it.
        Api.USER_API.bindingPhone(code, getPhone(), password, openId, platform).enqueue(new Callback<BindThirdModel>() {
            @Override
            public void onResponse(Call<BindThirdModel> call, Response<BindThirdModel> response) {
                BindResult(getPhone(), response, openId, platform);
            }

            @Override
            public void onFailure(Call<BindThirdModel> call, Throwable t) {
                dismissLoading();
                showToast("连接服务器失败");
            }
        });
    }

    private void BindResult(final String phone, Response<BindThirdModel> response, String openId, String platform) {
        dismissLoading();
        BindThirdModel model = JsonUtil.fromObject(response.body(), BindThirdModel.class);

        if (response != null && model != null) {

            if (model.getStatusCode().equals("200")) {
                // 更新hawk值
                dto.setPhone(phone);
                Hawk.put("hawk_login_dto", dto);
                Hawk.put("hawk_logindto", dto);
                Hawk.delete("hawk_session_id");
                Hawk.delete("hawk_has_login");

                // Long.parseLong needs a numeric id string and throws NumberFormatException
                // otherwise.
                Long oldId = Long.parseLong(dto.getId());

                // An empty bindUserId means no account merge happened, so no local data has to
                // move.
                if (!TextUtils.isEmpty(model.getBindUserId())) {

                    // 此时需要更换数据信息的userId
                    Long newId = Long.parseLong(model.getBindUserId());
                    // 判断是否相同，相同就不用更新信息
                    if (newId.equals(oldId)) {
                        showDialog();
                    } else {
                        // nums[0] is the old id and nums[1] the new one, matching the order
                        // UpdateAsync reads them.
                        new UpdateAsync().execute(oldId, newId);

                    }

                } else {
                    showDialog();
                }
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

    /**
     * 修改数据中的userId，会耗时，此时显示Loading就好。
     */
    private class UpdateAsync extends AsyncTask<Long, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            showLoading("正在更新数据...");
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Long... nums) {
            try {
                SQLManager.updateBindUserId(BindPhoneActivity.this, nums[0], nums[1]);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dismissLoading();
            // On false only a toast appears and no dialog follows, so the user stays on this
            // screen.
            if (aBoolean) {
                showToast("数据更新完成");
                showDialog();
            } else {
                showToast("数据更新失败");
            }
        }
    }

    /**
     * 根据是否需要返回结果显示不同的提示框
     */
    private void showDialog() {
        if (isResult) {
            showResultDialog();
        } else {
            showLoginDialog();
        }
    }

    private void showLoginDialog() {
        new ToastDialog(this).builder()
                .setTitle("提示")
                .setMessage("绑定成功，需要重新登录")
                .setPositiveButton("登录", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent;
                        intent = new Intent(BindPhoneActivity.this, LoginActivity.class);
                        // Clearing the task and dropping the login flag again makes sure the user
                        // reaches login with no screens behind it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        Hawk.delete("hawk_has_login");
                        startActivity(intent);
                    }
                }).show();
    }

    private void showResultDialog() {
        new ToastDialog(this).builder()
                .setTitle("提示")
                .setMessage("绑定成功!")
                .setPositiveButton("返回", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Returns to the caller that started this screen expecting a result.
                        finishResult();
                    }
                }).show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

}
