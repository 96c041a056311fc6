/*
 * Signs a user in by phone and password, or through QQ or WeChat, and then stores the session.
 * Each server reply goes to loginResult, which writes the user, phone, password and session id to
 * Hawk and to static fields in Http and Commons. It then opens the main screen, or returns to the
 * caller with finishResult when the isResult extra is set. A third-party login whose account has
 * no phone number first goes through BindPhoneActivity, and its OK result is handled in
 * onActivityResult. The password button and both social buttons require the agreement toggle to be
 * on.
 */
package com.galvito.postoperative.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selrenix.library.http.Http;
import com.selrenix.library.http.JsonUtil;
import com.selrenix.library.utils.CharUtils;
import com.selrenix.library.utils.EncipherUtils;
import com.selrenix.library.utils.KLog;
import com.orhanobut.hawk.Hawk;
import com.galvito.postoperative.R;
import com.galvito.postoperative.activity.ForgetPasswordActivity;
import com.galvito.postoperative.activity.RegisterActivity;
import com.galvito.postoperative.activity.WebViewActivity;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.auth.BaseUiListener;
import com.galvito.postoperative.auth.QQAuth;
import com.galvito.postoperative.auth.WXUserInfo;
import com.galvito.postoperative.dto.AboutUsModel;
import com.galvito.postoperative.model.LoginModel;
import com.galvito.postoperative.service.PermissionService;
import com.galvito.postoperative.ui.main.OldMainActivity;
import com.galvito.postoperative.ui.user.BindPhoneActivity;
import com.galvito.postoperative.utils.Commons;
import com.galvito.postoperative.views.ViewUtils;
import com.galvito.postoperative.wxapi.Util;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {
    /**
     * Intent extra key read in onBundle; when true, this screen is only a sign-in step for another
     * page and hands back a result instead of opening the main screen. The same string is put into
     * the bundle sent to BindPhoneActivity.
     */
    public static final String LOGIN_RESULT = "login_result";

    EditText mEditTextPhone;
    EditText mEditTextPassword;
    ImageView mImageViewEye;
    TextView mTextViewForgetPassword;
    Button mButtonLogin;
    TextView mTextViewRegister;
    ImageView mImageViewQQ;
    ImageView mImageViewWX;
    ImageView mImageViewWB;
    QMUISpanTouchFixTextView mTextViewAgreement;
    RadioButton mRadioButton;
    public static final int LOGIN_REQUEST_CODE = 1001;//登录请求码

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A new PermissionService is built on each callback. It is given the grant result, and
        // then getAllPermissionsGranted is called; this activity keeps no permission state between
        // callbacks.
        PermissionService permissionService = new PermissionService(LoginActivity.this);
        permissionService.requestPermissionsResultAction(requestCode,permissions,grantResults);
        permissionService.getAllPermissionsGranted();
    }

    private boolean online_notice;
    private boolean isResult;   //只是登录再返回（用于二级页面操作，需先进行登录）
    IWXAPI mWXApi;
    private WXUserInfo mUserInfo;
    private QQAuth mQQAuth;
    /**
     * Stays null until the first QQ tap, then is kept so onActivityResult can pass QQ SDK results
     * to the same listener.
     */
    private BaseUiListener loginListener;
    private final static int LOGIN_THIRD = 1;
    private int loginType = LOGIN_THIRD;
    private String TAG = "LoginActivity";
    private final int REQUEST_READ_PHONE_STATE = 123;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful phone binding completes a third-party login, so it ends the same way as
        // loginResult: open the main screen, or return to the caller when isResult is set.
        if (requestCode == BindPhoneActivity.BIND_REQUEST_CODE && resultCode == RESULT_OK){
            if (!isResult){
                startActivity(OldMainActivity.class);
                finish();
            } else {
                finishResult();
            }
        } else {
            // Any other result with one of these two request codes is handed to the QQ SDK with
            // loginListener; super runs for every result, whichever branch was taken.
            if (requestCode == 11101 || requestCode == 10102) {
                Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onBundle(Bundle extras) {
        // When the Inline_notice extra is true, a toast says the account was logged in on another
        // device.
        online_notice = getIntent().getBooleanExtra("Inline_notice",false);
        isResult = getIntent().getBooleanExtra(LOGIN_RESULT,false);
        if (online_notice)
            showToast("您的帐号在另一台设备上登陆");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initView();
        // In sign-in-step mode the second initToolbar argument is true and no skip menu is added.
        // Otherwise a blue skip item opens the main screen without logging in.
        if (isResult){
            initToolbar("登录",true,null);
        } else {
            initToolbar("登录",false,null);
            setMenu1("跳过", getResources().getColor(R.color.blue), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(OldMainActivity.class);
                    finish();
                }
            });
        }
        // Marks the user as logged out each time the screen is set up; only a successful
        // loginResult sets it back to true.
        Hawk.put("hawk_has_login",false);

        // Prefills the fields with the phone and plain password saved by the last successful
        // login, or with empty strings when nothing is saved. After a third-party login, both were
        // saved as empty strings.
        String loginPhone = Hawk.get("hawk_phone","");
        String password = Hawk.get("hawk_password","");
        mEditTextPhone.setText(loginPhone);
        mEditTextPassword.setText(password);
        // Handles openId and unionid extras the activity may have been started with. regToWx must
        // run before any WeChat tap, because wxLogin dereferences mWXApi.
        getNewIntent();
        regToWx();
        // Turns the two agreement titles into tappable spans; setMovementMethodDefault lets the
        // view deliver touches to them.
        mTextViewAgreement.setText(generateSpan(mTextViewAgreement,"我已阅读并同意用户协议、隐私政策"));
        mTextViewAgreement.setMovementMethodDefault();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        KLog.e("------------------------------\n================newIntent=========");
        // setIntent makes getIntent return this new intent, so getNewIntent reads its openId and
        // unionid rather than the extras the activity was first started with.
        setIntent(intent);
        getNewIntent();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initView() {
        mEditTextPhone = (EditText) findViewById(R.id.editText_phone);
        mEditTextPassword = (EditText) findViewById(R.id.editText_password);
        mImageViewEye = (ImageView) findViewById(R.id.imageView_eye);
        mTextViewForgetPassword = (TextView) findViewById(R.id.textView_forget_password);
        mButtonLogin = (Button) findViewById(R.id.button_login);
        mTextViewRegister = (TextView) findViewById(R.id.textView_register);
        mImageViewQQ = (ImageView) findViewById(R.id.imageView_login_qq);
        mImageViewWX = (ImageView) findViewById(R.id.imageView_login_wx);
        mImageViewWB = (ImageView) findViewById(R.id.imageView_login_wb);
        mTextViewAgreement = (QMUISpanTouchFixTextView) findViewById(R.id.textView_agreement);
        mRadioButton = (RadioButton) findViewById(R.id.radio);
        // Listeners are attached through fresh findViewById lookups on the same ids as the fields
        // above.
        findViewById(R.id.imageView_eye).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewUtils.showOrHidePassword(mEditTextPassword);
            }
        });
        findViewById(R.id.textView_forget_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(ForgetPasswordActivity.class);
            }
        });
        findViewById(R.id.button_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the raw text; login does the validation and hashing.
                login(mEditTextPhone.getText().toString(), mEditTextPassword.getText().toString());
            }
        });
        findViewById(R.id.textView_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(RegisterActivity.class);
            }
        });
        findViewById(R.id.imageView_login_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isCheck mirrors the agreement radio, and both social buttons refuse to start
                // while it is false.
                if (!isCheck){
                    showToast("请先仔细阅读并同意用户协议和隐私政策");
                } else {
                    qqLogin();
                }
            }
        });
        findViewById(R.id.imageView_login_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isCheck){
                    showToast("请先仔细阅读并同意用户协议和隐私政策");
                } else {
                    // The static Util.wechatIntentFrom is set to 0 before the request is sent.
                    Util.wechatIntentFrom = 0;
                    wxLogin();
                }
            }
        });
        findViewById(R.id.radio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The radio's checked state is driven from isCheck, so each tap flips both
                // together. isCheck starts false on every new instance.
                isCheck = !isCheck;
                mRadioButton.setChecked(isCheck);
            }
        });


    }

    /*QQ登录*/
    private void qqLogin() {
        // The listener and QQAuth are created lazily on the first tap and reused afterwards, so
        // later taps start the same auth object again.
        if (loginListener == null) {
            loginListener = new BaseUiListener() {
                @Override
                protected void doComplete(JSONObject values) {
                    super.doComplete(values);
                    // initOpenidAndToken must run first so that QQAuth.mTencent.getOpenId returns
                    // the id from this authorization. That id is then sent with login type "4" and
                    // an empty unionId.
                    mQQAuth.initOpenidAndToken(values);
                    KLog.e("=======getOpenId========" + QQAuth.mTencent.getOpenId());
                    thirdLogin(QQAuth.mTencent.getOpenId(),"4","");
                }
            };
        }
        if (mQQAuth == null) {
            mQQAuth = new QQAuth(LoginActivity.this, loginListener, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    final JSONObject json;
                    switch (msg.what) {
                        case 0:
                            json = (JSONObject) msg.obj;
                            json.has("nickname");
                            break;
                    }
                }
            });
        }

        mQQAuth.start();
    }


    private boolean isCheck = false;

    /**
     * 登录
     * @param loginPhone
     * @param password
     */
    private void login(String loginPhone,String password){
        // phone and psw keep the typed values, because password is reassigned to its hash below.
        // This lets the callback save the plain password.
        final String phone = loginPhone;
        final String psw = password;
        // Empty phone is checked before empty password, and both before the agreement, so only the
        // first failing rule gives a toast.
        if (CharUtils.isNull(loginPhone)){
            showToast("请输入手机号");
            return;
        }
        if (CharUtils.isNull(password)){
            showToast("请输入密码");
            return;
        }
        // Only the digest from EncipherUtils.toMd5 is sent to the server.
        password = EncipherUtils.toMd5(password);
        if (!isCheck){
            showToast("请先仔细阅读并同意用户协议和隐私政策");
            return;
        }
        showLoading();
        Api.USER_API.login(loginPhone,password).enqueue(new Callback<LoginModel>() {
            @Override
            public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                // 1 marks a password login; in loginResult only type 3 can lead to the
                // phone-binding branch.
                loginResult(phone,psw,response,1);

            }

            @Override
            public void onFailure(Call<LoginModel> call, Throwable t) {
                // A network failure hides the loading indicator and shows a connection error; no
                // login state changes.
                dismissLoading();
                showToast("连接服务器失败");
            }
        });
    }

    /**
     * 第三方登录
     * @param openId
     * @param loginType
     * @param unionId
     */
    private void thirdLogin(String openId,String loginType,String unionId){
        showLoading();
        Api.USER_API.thirdLogin(openId,loginType,unionId).enqueue(new Callback<LoginModel>() {
            @Override
            public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                // Empty phone and password are passed, so a third-party success overwrites the
                // saved phone and password with empty strings.
                loginResult("","",response,3);

            }

            @Override
            public void onFailure(Call<LoginModel> call, Throwable t) {
                dismissLoading();
                showToast("连接服务器失败");
            }
        });
    }

    /**
     * 登录结果处理
     * @param response
     */
    private void loginResult(String loginPhone,String password,Response<LoginModel> response,int loginType){
        dismissLoading();
        // The body is run through JsonUtil.fromObject into a LoginModel; a null model leads to the
        // connection-failure toast.
        LoginModel loginModel = JsonUtil.fromObject(response.body(), LoginModel.class);
        if (response != null && loginModel != null){
            // Only statusCode "200" counts as success. Any other code shows the server msg, or a
            // fallback text when msg is null.
            if (loginModel.getStatusCode().equals("200")){
                Hawk.put("hawk_has_login",true);
                // The party view is saved under two keys, hawk_login_dto and hawk_logindto.
                Hawk.put("hawk_login_dto",loginModel.getPartyView());
                Hawk.put("hawk_logindto",loginModel.getPartyView());
                Hawk.put("hawk_phone",loginPhone);
                Hawk.put("hawk_password",password);
                Hawk.put("hawk_session_id",loginModel.getSid());
                if (loginModel.getPartyView() != null){
                    // The user id goes to Hawk, Http.partyId and Commons.partyId. Long.parseLong
                    // turns "42" into 42L and throws NumberFormatException for non-numeric text.
                    Hawk.put("hawk_user_id",loginModel.getPartyView().getId());
                    Http.partyId = loginModel.getPartyView().getId();
                    Http.loginPhone = loginPhone;
                    Commons.partyId = Long.parseLong(Http.partyId);
                }
                // The session id is set on Http even when the party view is null.
                Http.sessionId = loginModel.getSid();
                // A third-party login (type 3) whose party has an empty phone must bind one first.
                // The BindPhoneActivity result comes back through onActivityResult, which finishes
                // the login. Password logins never take this branch.
                if (loginType == 3 && loginModel.getPartyView() != null && TextUtils.isEmpty(loginModel.getPartyView().getPhone())){
                    Hawk.put("hawk_has_login",true);
                    Bundle bundle = new Bundle();
                    bundle.putInt("from", BindPhoneActivity.INTENT_FROM_LOGIN);
                    bundle.putBoolean("login_result",isResult);
                    KLog.e("=================Login======================="+isResult);
                    startActivityForResult(bundle,BindPhoneActivity.BIND_REQUEST_CODE,BindPhoneActivity.class);
                } else {
                    KLog.e("=================isResult======================="+isResult);
                    if (!isResult){
                        startActivity(OldMainActivity.class);
                        finish();
                    } else {
                        finishResult();
                    }
                }
            } else {
                showToast(loginModel.getMsg() != null ? loginModel.getMsg() : "出错了");
            }
        } else {
            showToast("服务器连接失败");
        }
    }

    /**
     * 将应用的appId注册到微信
     */
    private void regToWx() {
        //APP_ID 替换为你的应用从官方网站申请到的合法appID
        mWXApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        // 将该app注册到微信
        mWXApi.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * 微信登录
     */
    private void wxLogin() {
        // Stops early with a toast when the WeChat app is absent, so sendReq is only called with a
        // client installed.
        if (!mWXApi.isWXAppInstalled()) {
            showToast("您还未安装微信客户端");
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        // Requests the snsapi_userinfo scope with the fixed state "none".
        req.scope = "snsapi_userinfo";
        req.state = "none";
        mWXApi.sendReq(req);    //发起授权请求
    }

    private void getNewIntent(){
        Intent intent = getIntent();
        String openId = intent.getStringExtra("openId");
        String unionId = intent.getStringExtra("unionid");
        String refreshToken = intent.getStringExtra("refreshToken");
        String accessToken = intent.getStringExtra("accessToken");
        // A third-party login is sent with login type "1" only when both openId and unionid are
        // non-empty.
        if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(unionId)){
            KLog.e("openId=="+openId+",unionid=="+unionId);
            thirdLogin(openId,"1",unionId);
        }
    }
    /**
     * 富文本点击事件
     * @param view
     */
    private SpannableString generateSpan(TextView view, String content) {
        // Wraps each occurrence of the two titles in a touchable span that opens the matching
        // agreement. With the text passed from init, "用户协议" covers indexes 7 to 11 and "隐私政策"
        // covers 12 to 16.
        SpannableString spannableString = new SpannableString(content);
        String text = content.toString();
        String key1 = "用户协议";
        int start = 0;
        // Each search starts at the end of the previous match, so a title is never matched twice;
        // the loop stops when indexOf returns -1.
        while (true) {
            int index = text.indexOf(key1, start);
            if (index > -1) {
                int end = index + key1.length();
                // Built with blue and transparent colors from resources. Tapping loads the
                // userAgreement config and uses key1 as the page title.
                spannableString.setSpan(new QMUITouchableSpan(getResources().getColor(R.color.blue),getResources().getColor(R.color.blue),getResources().getColor(R.color.transparent),
                                getResources().getColor(R.color.transparent)) {
                            @Override
                            public void onSpanClick(View widget) {
                                glConfigs("userAgreement", key1);
                            }
                        }, index,end,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                start = end;
            } else {
                break;
            }
        }
        String key2 = "隐私政策";

        // start is reset so the second title is searched from the beginning of the text.
        start = 0;
        while (true) {
            int index = text.indexOf(key2, start);
            if (index > -1) {
                int end = index + key2.length();
                spannableString.setSpan(new QMUITouchableSpan(getResources().getColor(R.color.blue),getResources().getColor(R.color.blue),getResources().getColor(R.color.transparent),
                                getResources().getColor(R.color.transparent)) {

                            @Override
                            public void onSpanClick(View widget) {
                                glConfigs("privacyAgreement", key2);
                            }
                        }, index, end,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                start = end;
            } else {
                break;
            }
        }

        return spannableString;
    }

    /**
     * 获取协议内容并打开
     * @param code
     */
    private void glConfigs(String code,String title) {
        // Fetches the agreement text by code and opens it in WebViewActivity with the given title,
        // an empty url and the fetched text as content.
        Api.USER_API.get(code).enqueue(new Callback<AboutUsModel>() {
            @Override
            public void onResponse(Call<AboutUsModel> call, Response<AboutUsModel> response) {
                dismissLoading();
                AboutUsModel object = JsonUtil.fromObject(response.body(), AboutUsModel.class);
                // Requires a parsed object whose msg is not empty and whose statusCode is "200".
                // Otherwise a toast shows the server msg or a fallback text.
                if (object != null && !"".equals(object.getMsg())) {
                    if (object.getStatusCode().equals("200")){
                        Bundle bundle = new Bundle();
                        bundle.putString("title",title);
                        bundle.putString("url","");
                        bundle.putString("content",object.getGlConfigViews().getContent());
                        startActivity(bundle,WebViewActivity.class);
                    } else {
                        showToast(object.getMsg() != null ? object.getMsg() : "出错了");
                    }
                } else {
                    showToast("服务器连接失败");
                }
            }

            @Override
            public void onFailure(Call<AboutUsModel> call, Throwable t) {
                // A failed request only shows a network-error toast.
                showToast("网络错误");
            }
        });
    }
}
