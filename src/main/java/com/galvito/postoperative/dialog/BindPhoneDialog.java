/*
 * Collects a phone number and an SMS code in a modal dialog, and binds that phone to the
 * third-party account (WeChat, QQ or Apple id) held in the cached user info. Callers construct it,
 * call builder() to inflate the views and load the user info, attach the send, ok and close
 * handlers through the setters, then call show(). Tapping send requests a code, and the response
 * stores isBound, which the ok handler reads to decide what to do next. A successful bind updates
 * the cached user, clears the login flag and restarts the app at the login screen in a fresh task.
 */
package com.galvito.postoperative.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrenix.library.http.JsonUtil;
import com.selrenix.library.utils.CharUtils;
import com.selrenix.library.utils.EncipherUtils;
import com.orhanobut.hawk.Hawk;
import com.galvito.postoperative.R;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.model.LoginModel;
import com.galvito.postoperative.ui.login.LoginActivity;
import com.galvito.postoperative.ui.user.BindThirdModel;
import com.galvito.postoperative.ui.user.CodeModel;
import com.galvito.postoperative.utils.CodeCountDownTimer;
import com.galvito.postoperative.utils.Commons;
import com.galvito.postoperative.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BindPhoneDialog {

    /**
     * Created anew on each successful code request; dismiss() cancels it so the countdown stops
     * rewriting the send button once the dialog is closed.
     */
    private CodeCountDownTimer myCountDownTimer;

    /**
     * Kept as BaseActivity rather than Context because showToast, showLoading, dismissLoading and
     * startActivity are all called on it.
     */
    private BaseActivity mContext;
    private Dialog mDialog;
    /**
     * Captured in the constructor so builder() can size the card relative to the screen width.
     */
    private Display display;

    private TextView mButtonOk;
    private ImageView mImageViewClose;
    private TextView mTextViewSend;
    private LinearLayout mLinearLayout;
    private EditText mEditTextPhone;
    private EditText mEditTextCode;

    /**
     * Loaded from Commons in builder(); the ok handler reads its wxid, qqid and appleid, and
     * BindResult writes the new phone back into it.
     */
    LoginModel.UserInfo userInfo;
    // 第三方平台编号
    private static final String PLATFORM_WECHAT = "1";
    /**
     * These are the values sent as the platform argument of bindingPhone; the ok handler checks
     * wxid, then qqid, then appleid, and uses the first one that is not empty.
     */
    private static final String PLATFORM_QQ = "4";
    private static final String PLATFORM_APPLE = "3";

    /**
     * State from the last code request: 2 means no successful request yet and is also reset on a
     * failed one, while 1 and 0 come from the response's getIsBound(); only 1 leads the ok handler
     * to send the bind request.
     */
    int isBound = 2;

    /**
     * Only the display is obtained here; the views and the Dialog do not exist until builder()
     * runs, so every setter and show() depends on builder() having been called first.
     */
    public BindPhoneDialog(BaseActivity context) {
        mContext = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Inflates dialog_bind_phone, caches its controls and wraps them in a Dialog with
     * AlertDialogStyle; returns this so the setters can be chained.
     */
    public BindPhoneDialog builder() {
        userInfo= Commons.getUserInfo();
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bind_phone, null);
        // 获取自定义Dialog布局中的控件
        mLinearLayout = view.findViewById(R.id.linearLayout_bg);
        mButtonOk = view.findViewById(R.id.button_ok);
        mImageViewClose = view.findViewById(R.id.imageView_close);
        mEditTextPhone = view.findViewById(R.id.editText_phone);
        mEditTextCode = view.findViewById(R.id.editText_code);
        mTextViewSend = view.findViewById(R.id.textView_send_code);

        // 定义Dialog布局和参数
        mDialog = new Dialog(mContext, R.style.AlertDialogStyle);
        mDialog.setContentView(view);
        // 设置点击其他地方不消失
        mDialog.setCanceledOnTouchOutside(false);

        // The card is 70% of the display width and as tall as its content; for example, a
        // 1080-pixel-wide display gives (int)(1080 * 0.7) = 756 pixels.
        mLinearLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT));

        // Back-key cancel is also blocked, so the dialog closes through dismiss() unless a caller
        // later passes true to setCancelable.
        setCancelable(false);

        return this;
    }

    public BindPhoneDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);

        return this;
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    /**
     * An empty label falls back to a placeholder text. The caller's listener runs before any
     * validation, so it fires even when the fields are empty. The checks then run in order: phone,
     * code, a stored third-party id, and finally isBound.
     */
    public BindPhoneDialog setPositiveButton(String text, final View.OnClickListener listener) {
        if ("".equals(text)) {
            mButtonOk.setText("内容");
        } else {
            mButtonOk.setText(text);
        }

        mButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                if (CharUtils.isNull(getPhone())) {
                    mContext.showToast("请输入手机号");
                    return;
                }

                if (CharUtils.isNull(getCode())) {
                    mContext.showToast("请输入验证码");
                    return;
                }

                String openId;
                String platform;

                // The first non-empty id wins; for example, a user with both wxid and qqid set is
                // bound with platform "1".
                if (!TextUtils.isEmpty(userInfo.getWxid())) {
                    // 微信
                    openId = userInfo.getWxid();
                    platform = PLATFORM_WECHAT;
                } else if (!TextUtils.isEmpty(userInfo.getQqid())) {
                    // QQ
                    openId = userInfo.getQqid();
                    platform = PLATFORM_QQ;
                } else if (!TextUtils.isEmpty(userInfo.getAppleid())) {
                    // 苹果
                    openId = userInfo.getAppleid();
                    platform = PLATFORM_APPLE;
                } else {
                   mContext.showToast("未登录第三方账号，请重新登录。");
                    return;
                }

                // A value of 2 means the user has not yet received a code, so they are asked to
                // request one before continuing.
                if (isBound == 1) { //已绑定过，直接绑定
                    bindingPhone(getCode(), openId, platform);
                } else if (isBound == 0) {  //没有被绑定过的手机号
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", getPhone());
                    bundle.putString("openId", openId);
                    bundle.putString("platform", platform);
                    bundle.putString("smsCode", getCode());
                } else if (isBound == 2) {
                    mContext.showToast("请先获取验证码");
                }
            }
        });
        return this;
    }

    /**
     * @param code     验证码
     * @param openId   第三方授权码
     * @param platform 登录平台
     */
    private void bindingPhone(String code, String openId, String platform) {
        // The loading indicator shown here is hidden either in BindResult or in onFailure.
        mContext.showLoading();
        Api.USER_API.bindingPhone(code,  getPhone(), "", openId, platform).enqueue(new Callback<BindThirdModel>() {
            @Override
            public void onResponse(Call<BindThirdModel> call, Response<BindThirdModel> response) {
                // The phone that is saved on success is read from the field when the response
                // arrives, not when the request was sent.
                BindResult(getPhone(), response);
            }

            @Override
            public void onFailure(Call<BindThirdModel> call, Throwable t) {
                mContext.dismissLoading();
                mContext.showToast("连接服务器失败");

            }
        });
    }

    /**
     * Hides the loading indicator, then maps the status code: "200" saves the phone and forces a
     * re-login, known error codes get their own messages, any other code shows the server's msg,
     * and a missing body shows a connection error.
     */
    private void BindResult(String phone, Response<BindThirdModel> response) {
        mContext.dismissLoading();
        BindThirdModel bean = JsonUtil.fromObject(response.body(), BindThirdModel.class);
        if (response != null && bean != null) {
            if (bean.getStatusCode().equals("200")) {
                userInfo.setPhone(phone);
                // The same updated user object is written under two Hawk keys.
                Hawk.put("hawk_login_dto", userInfo);
                Hawk.put("hawk_logindto", userInfo);
                mContext.showToast("绑定成功，需要重新登录");
                dismiss();
                Intent intent = new Intent(mContext, LoginActivity.class);
                // NEW_TASK combined with CLEAR_TASK removes every existing activity, so the user
                // cannot navigate back into the session they were logged into before.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Deleting the login flag before starting LoginActivity means the app treats the
                // user as logged out from that point on.
                Hawk.delete("hawk_has_login");
                mContext.startActivity(intent);
            } else if (bean.getStatusCode().equals("1001")) {
                mContext.showToast("验证码错误");
            } else if (bean.getStatusCode().equals("1484")) {
                mContext.showToast("验证码过期");
            } else if (bean.getStatusCode().equals("10108")) {
                mContext.showToast("该账户已绑定手机号");
            } else if (bean.getStatusCode().equals("20208")) {
                mContext.showToast("该手机号已被绑定");
            } else {
               mContext.showToast(bean.getMsg());
            }
        } else {
           mContext.showToast("服务器连接失败");

        }
    }

    /**
     * Because of the null checks this can be called at any time, including before builder() or
     * after the dialog has already closed; it also stops any running countdown.
     */
    public void dismiss() {
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * The caller's listener runs first, then dismiss(), which also cancels the countdown timer.
     */
    public BindPhoneDialog setNegativeButton(final View.OnClickListener listener) {
        mImageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dismiss();
            }
        });

        return this;
    }

    /**
     * The caller's listener runs before validation. The phone must be exactly 11 characters long;
     * for example, "1380000000" has 10 and is rejected with a toast, without sending a request.
     */
    public BindPhoneDialog setSendButton(final View.OnClickListener listener) {
        mTextViewSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                if (TextUtils.isEmpty(getPhone()) || getPhone().length() != 11) {
                    mContext.showToast("请输入正确的手机号码");
                } else {
                    getCode(getPhone());
                }
            }
        });
        return this;
    }

    private String getCode() {
        return mEditTextCode.getText().toString();
    }

    /**
     * A BadTokenException, for example when the host activity's window is already gone, is printed
     * and swallowed instead of crashing the app.
     */
    public void show() {
        try {
            if (mDialog != null) {
                mDialog.show();
            }
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    private String getPhone(){
        return mEditTextPhone.getText().toString();
    }

    /**
     * 获取验证码
     *
     * @param phone 电话号码
     */
    public void getCode(String phone) {
        if (CharUtils.isNull(phone)) {
            mContext.showToast("请输入手机号");
            return;
        }

        // The session part changes every minute, so the resulting sign differs depending on the
        // minute in which the request is made.
        String sessionId = Utils.format(System.currentTimeMillis(), "YYYYMMddHHmm");
        String sign = EncipherUtils.toMd5(EncipherUtils.toMd5(phone + "-HANS3D-" + sessionId));

        mContext.showLoading();
        Api.USER_API.getCodeBindNew(phone, "86", "YES", sign).enqueue(new Callback<CodeModel>() {
            @Override
            public void onResponse(Call<CodeModel> call, Response<CodeModel> response) {
                mContext.dismissLoading();

                CodeModel bean = JsonUtil.fromObject(response.body(), CodeModel.class);
                if (response != null && bean != null) {
                    if (bean.getStatusCode().equals("200")) {
                        mContext.showToast("验证码已发送");

                        myCountDownTimer = new CodeCountDownTimer(60000, 1000, mTextViewSend);
                        myCountDownTimer.start();

                        // This is the value the ok handler later reads to choose its branch.
                        isBound = bean.getIsBound();
                        if (bean.getIsBound() == 1) {
                            mButtonOk.setText("完成");
                        } else {
                            mButtonOk.setText("下一步");
                        }
                    } else {
                        // Resetting to 2 makes the ok handler ask the user to request a code
                        // again, rather than acting on a stale result.
                        isBound = 2;
                        mContext.showToast(bean.getMsg());
                    }
                } else {
                    mContext.showToast("服务器连接失败");
                }
            }

            @Override
            public void onFailure(Call<CodeModel> call, Throwable t) {
                mContext.dismissLoading();
                isBound = 2;
                mContext.showToast("连接服务器失败");
            }
        });
    }

}
