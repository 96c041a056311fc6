/*
 * Runs the new-user registration screen: the user enters a phone number, requests an SMS code,
 * then enters the code and a password and accepts the agreement. The register button checks the
 * password and the agreement locally. It then asks the server to validate the code, and only on
 * success sends the registration request, after which it opens the login screen and closes.
 * Tapping the agreement or privacy wording fetches that text from the server and opens it in
 * WebViewActivity. On each resume the privacy text is fetched into webContent, and a 60-second
 * countdown guards the send-code button until the activity is destroyed.
 */
package com.galvito.postoperative.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selrenix.library.dialog.WebDialog;
import com.selrenix.library.http.CallBack;
import com.selrenix.library.http.JsonUtil;
import com.selrenix.library.mod.EmptyBean;
import com.selrenix.library.utils.CharUtils;
import com.selrenix.library.utils.EncipherUtils;
import com.selrenix.library.utils.KLog;
import com.galvito.postoperative.R;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.dialog.TeachDialog;
import com.galvito.postoperative.dto.AboutUsModel;
import com.galvito.postoperative.ui.login.LoginActivity;
import com.galvito.postoperative.utils.CodeCountDownTimer;
import com.galvito.postoperative.utils.Utils;
import com.galvito.postoperative.views.ViewUtils;
import com.galvito.postoperative.wxapi.Util;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends BaseActivity {


    EditText mEditTextPhone;
    EditText mEditTextCode;
    TextView mTextViewSendCode;
    EditText mEditTextPassword;
    RadioButton mRadioButton;
    QMUISpanTouchFixTextView mTextViewAgreement;

    boolean isEyeOpen = false;

    /**
     * Tracks whether the agreement is accepted and is the only flag the register button checks; it
     * flips on every tap of the radio button.
     */
    private boolean isCheck = false;

    /**
     * Started only after the server confirms the code was sent, so a failed request leaves the
     * button usable.
     */
    private CodeCountDownTimer myCountDownTimer;//验证码倒计时


    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initToolbar("新用户注册");

        mEditTextPhone = findViewById(R.id.editText_phone);
        mEditTextCode = findViewById(R.id.editText_code);
        mTextViewSendCode = findViewById(R.id.textView_send_code);
        mEditTextPassword = findViewById(R.id.editText_password);
        mTextViewAgreement = findViewById(R.id.textView_agreement);
        mRadioButton = findViewById(R.id.radio);

        findViewById(R.id.textView_send_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number must be non-empty and exactly 11 characters, so "1380013800" (10
                // characters) is rejected with a toast and no request is made.
                if (!CharUtils.isNull(getPhoneNum()) && getPhoneNum().length() == 11) {
                    getCode(getPhoneNum(), getPwd());
                } else {
                    showToast("请输入正确的手机号码");
                }
            }
        });
        findViewById(R.id.button_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CharUtils.isNull(getPwd())) {
                    showToast("请输入密码");
                    return;
                }

                // Accepts 6 to 16 characters inclusive: 5 characters is rejected and 16 passes.
                if (getPwd().length() <6||getPwd().length() >16){
                    showToast("请输入6·16位密码");
                    return;
                }

                if (!isCheck) {
                    showToast("请先仔细阅读并同意用户协议和隐私政策");
                    return;
                }

                // validateCode only rejects an empty phone or code before calling the server, and
                // on success it chains into register().
                validateCode(getPhoneNum(), getCode());
            }
        });
        findViewById(R.id.imageView_eye).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.showOrHidePassword(mEditTextPassword);
            }
        });

        findViewById(R.id.textView_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("踩踩踩踩踩踩");
            }
        });

        findViewById(R.id.radio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A RadioButton stays checked once clicked, so the state is toggled by hand to
                // make it act as a checkbox and to keep isCheck and the view in step.
                isCheck = !isCheck;
                mRadioButton.setChecked(isCheck);
            }
        });

        // Runs for 60 000 ms in 1 000 ms ticks and shows the countdown on the send-code text view.
        myCountDownTimer = new CodeCountDownTimer(60 * 1000, 1000, mTextViewSendCode);

        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // Makes the "用户协议" and "隐私政策" parts of this sentence clickable, each opening its
        // server-provided text.
        mTextViewAgreement.setText(generateSpan(mTextViewAgreement, "我已阅读并同意用户协议、隐私政策"));
        // Enables the touch handling that the clickable spans need to receive taps.
        mTextViewAgreement.setMovementMethodDefault();
    }


    /**
     * The getters read the fields fresh on every call, so register() sends whatever the fields
     * hold when it runs, not what was validated earlier.
     */
    private String getPhoneNum() {
        return mEditTextPhone.getText().toString();
    }

    private String getCode() {
        return mEditTextCode.getText().toString();
    }

    private String getPwd() {
        return mEditTextPassword.getText().toString();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // With isRetry false, the response only fills webContent and opens no dialog; this request
        // repeats on every resume.
        glConfigs("privacyAgreement",false);
    }
    private TeachDialog mTeachDialog;
    /**
     * Empty until a successful privacyAgreement response stores the server's content here.
     */
    private  String webContent ="";
    /**
     * The positive button runs the same validateCode-then-register chain as the register button;
     * the negative button's listener does nothing of its own.
     */
    private void showWebDialog(String content){

        WebDialog dialog  = new WebDialog(this).builder().setTitle("医拍即合隐私政策")
                .setMessage(content)
                .setPositiveButton("同意并注册", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // 检验成功后， 执行注册流程
                        validateCode(getPhoneNum(),getCode());

                    }
                })
                .setNegativeButton("拒绝", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }


    private IWXAPI iwxapi;
    /**
     * type 0 shares to the timeline and type 1 to a chat session; any other value leaves the
     * request's scene at its default. This needs iwxapi, which is created in init.
     */
    private void wxShare(int type) {

        iwxapi.registerApp("YOUR_WECHAT_APP_ID");

        WXWebpageObject object = new WXWebpageObject();

        object.webpageUrl = "http://www.app.example/m/";
        // 创建 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage(object);
        msg.title = "国际标准化专业术前术后对比照相机，智能原片，告别P图、修图。";

        msg.description = "国际标准化专业术前术后对比照相机，智能原片，告别P图、修图。";

        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        msg.thumbData = Util.bmpToByteArray(bmp, true);

        // 构造一个 Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webPage";
        if (type == 0) { // 朋友圈
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else if (type == 1) { // 好友
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }

        req.message = msg;
        iwxapi.sendReq(req);
    }


    private String buildTransaction(final String type) {
        // Returns the type followed by the current millisecond count, or only the count when type
        // is null.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /***
     * 获取短信验证码接口
     */

    public void getCode(String to, String msisdn) {
        if (CharUtils.isNull(to)) {
            showToast("请输入手机号");
            return;
        }

        String mAppSecret = "YOUR_APP_SECRET";

        // Only the minute-precision formatted time feeds the signature, so the server must compute
        // it from the same minute to match.
        long nonce = System.currentTimeMillis();

        // 签名: md5(md5(手机号-密钥-时间))
        String format = Utils.format(nonce, "YYYYMMddHHmm");
        String appSecret = EncipherUtils.toMd5(to + "-" + mAppSecret + "-" + format);

        String sign = EncipherUtils.toMd5(appSecret);


        showLoading();
        // Loading is dismissed on both outcomes; a success also starts the countdown, and a
        // failure shows the server's message.
        Api.USER_API.getCodeNew(to, "86", "YES", sign).enqueue(new CallBack<EmptyBean>() {
            @Override
            public void success(EmptyBean response) {
                dismissLoading();
                showToast("验证码已发送");
                myCountDownTimer.start();
            }

            @Override
            public void fail(String code, String message) {
                dismissLoading();
                showToast(message);
            }
        });
    }

    /**
     * 验证码验证接口
     *
     * @param mobile
     * @param code
     */
    public void validateCode(String mobile, String code) {
        if (CharUtils.isNull(mobile)) {
            showToast("请输入手机号");
            return;
        }
        if (CharUtils.isNull(code)) {
            showToast("请输入验证码");
            return;
        }
        showLoading();
        Api.USER_API.validateCode(mobile, code).enqueue(new CallBack<EmptyBean>() {
            @Override
            public void success(EmptyBean response) {
                // Loading is not dismissed here, because register() shows it again and dismisses
                // it on its own result.
                register();
            }

            @Override
            public void fail(String code, String message) {
                dismissLoading();
                showToast(message);
            }
        });
    }


    /**
     * 后台配置用户协议隐私政策的接口
     *
     * @param number 用户新用户注册里面用到隐私政策 privacyAgreement
     */
    private void glConfigs(final String number, final boolean isRetry) {
        // The body is converted again through JsonUtil into AboutUsModel. A status of "200" stores
        // the content in webContent. The privacyAgreement key opens the dialog only when isRetry
        // is true, and any other key opens WebViewActivity titled "用户协议".
        Api.USER_API.get(number).enqueue(new retrofit2.Callback<AboutUsModel>() {
            @Override
            public void onResponse(Call<AboutUsModel> call, Response<AboutUsModel> response) {
                AboutUsModel model = JsonUtil.fromObject(response.body(), AboutUsModel.class);
                // A null message still passes, because "".equals(null) is false; only a null model
                // or an empty-string message counts as a connection failure.
                if (model != null && !"".equals(model.getMsg())) {
                    if (model != null && model.getStatusCode() != null && model.getStatusCode().equals("200")) {
                        webContent = model.getGlConfigViews().getContent();

                        if (number.equals("privacyAgreement")) {
                            if (isRetry) {
                                showWebDialog(webContent);
                            }
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("title", "用户协议");
                            bundle.putString("url", "");
                            bundle.putString("content", model.getGlConfigViews().getContent());

                            startActivity(bundle,WebViewActivity.class);

                        }

                    } else {
                        // Falls back to a generic text when the server gives a non-200 status
                        // without a message.
                        showToast(model.getMsg() == null ? "出错了" : model.getMsg());
                    }
                } else
                    showToast("服务器连接失败");
            }

            @Override
            public void onFailure(Call<AboutUsModel> call, Throwable t) {
                showToast("网络错误");
            }
        });
    }

    /**
     * 注册接口
     */
    private void register() {
        showLoading();
        // The password is MD5-hashed before it is sent, and the phone and code are re-read from
        // their fields at this point.
        Api.USER_API.register(EncipherUtils.toMd5(getPwd()), getPhoneNum(), getCode(), "", "1").enqueue(new CallBack<EmptyBean>() {
            @Override
            public void success(EmptyBean response) {
                dismissLoading();
                Bundle bundle = new Bundle();
                // LoginActivity receives "from" = "register", and finish() removes this screen
                // from the back stack.
                bundle.putString("from", "register");
                showToast("注册成功");
                startActivity(bundle, LoginActivity.class);
                finish();
            }

            @Override
            public void fail(String code, String message) {
                dismissLoading();
                showToast(message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (myCountDownTimer != null) {
            // Stops the ticks so the timer does not keep updating the view after the activity is
            // gone.
            myCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Request code for a child screen whose OK result should also close this one.
     */
    private static final int FINISH_ACTIVITY = 1001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; this screen then passes OK up to its caller and closes.
        if (resultCode == -1) {
            switch (requestCode) {
                case FINISH_ACTIVITY:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }


    /**
     * Each loop finds every occurrence by resuming the search just past the previous match and
     * stops when indexOf returns -1. For "我已阅读并同意用户协议、隐私政策", "用户协议" gets the span [7, 11) and
     * "隐私政策" gets [12, 16).
     */
    private SpannableString generateSpan(final TextView tv, String content) {
        int agreementIndex = 0;
        int secretIndex = 0;
        final SpannableString spannableString = new SpannableString(content);
        while (true) {
            int userIndex = content.indexOf("用户协议", agreementIndex);
            if (userIndex > -1) {

                agreementIndex = userIndex + "用户协议".length();
                // Both text colors are blue and both background colors are transparent, so the
                // link looks the same pressed or not.
                QMUITouchableSpan Span_agreement = new QMUITouchableSpan(
                        getResources().getColor(R.color.blue),
                        getResources().getColor(R.color.blue),
                        getResources().getColor(R.color.transparent),
                        getResources().getColor(R.color.transparent)) {
                    @Override
                    public void onSpanClick(View widget) {
                        // 打开用户协议
                        glConfigs("userAgreement", "用户协议");
                    }
                };
                spannableString.setSpan(Span_agreement, userIndex, agreementIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                break;
            }
        }
        while (true) {
            int privacyIndex = content.indexOf("隐私政策", secretIndex);
            if (privacyIndex > -1) {
                secretIndex = privacyIndex + "隐私政策".length();
                QMUITouchableSpan Span_secret = new QMUITouchableSpan(
                        getResources().getColor(R.color.blue),
                        getResources().getColor(R.color.blue),
                        getResources().getColor(R.color.transparent),
                        getResources().getColor(R.color.transparent)) {
                    @Override
                    public void onSpanClick(View widget) {
                        // 打开隐私政策
                        glConfigs("privacyAgreement", "隐私政策");
                    }
                };
                spannableString.setSpan(Span_secret, privacyIndex, secretIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                break;
            }
        }
        return spannableString;
    }


    /**
     * Unlike the boolean overload, this one leaves webContent untouched, and "200".equals
     * tolerates a null status. On success it opens WebViewActivity with the given title, an empty
     * url and the server content.
     */
    private void glConfigs(final String number, final String title) {
        Api.USER_API.get(number).enqueue(new retrofit2.Callback<AboutUsModel>() {
            @Override
            public void onResponse(Call<AboutUsModel> call, final Response<AboutUsModel> response) {
                dismissLoading();
                AboutUsModel model = JsonUtil.fromObject(response.body(), AboutUsModel.class);
                if (model != null && !"".equals(model.getMsg())) {
                    if ("200".equals(model.getStatusCode())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", title);
                        bundle.putString("url", "");
                        bundle.putString("content", model.getGlConfigViews().getContent());
                        startActivity(bundle,WebViewActivity.class);
                    } else {
                        showToast(model.getMsg() == null ? "出错了" : model.getMsg());
                    }
                } else
                    showToast("服务器连接失败");
            }

            @Override
            public void onFailure(Call<AboutUsModel> call, Throwable t) {
                // Only a transport failure reaches here; server error statuses are handled in
                // onResponse.
                showToast("网络错误");
            }
        });
    }
}
