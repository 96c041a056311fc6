/*
 * Shows the signed-in user's phone, WeChat and QQ bindings, and lets the user bind or unbind the
 * two third-party accounts. init wires up the views, loads the cached user record into userInfo,
 * registers with WeChat and draws each row from that one shared object. Every later step reads and
 * changes the same userInfo. Binding starts with an SDK sign-in that yields an openId: QQ's result
 * comes back through onActivityResult and loginListener, and WeChat's arrives as a new intent
 * handled in onNewIntent. bindingThird then posts that openId with the user's phone, and
 * BindResult updates userInfo, the row and both Hawk keys. Unbinding follows the same shape
 * through a confirm dialog, unbindingThird and unbindResult.
 */
package com.galvito.postoperative.ui.user;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrenix.library.base.BasePermissionActivity;
import com.selrenix.library.dialog.ToastDialog;
import com.selrenix.library.http.JsonUtil;
import com.selrenix.library.utils.KLog;
import com.selrenix.library.utils.UnitUtils;
import com.kongzue.dialogx.dialogs.PopNotification;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.orhanobut.hawk.Hawk;
import com.galvito.postoperative.R;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.app.AppApplication;
import com.galvito.postoperative.auth.BaseUiListener;
import com.galvito.postoperative.auth.QQAuth;
import com.galvito.postoperative.auth.WXUserInfo;
import com.galvito.postoperative.model.LoginModel;
import com.galvito.postoperative.sql.SQLManager;
import com.galvito.postoperative.utils.Commons;
import com.galvito.postoperative.wxapi.Util;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BindAccountActivity extends BasePermissionActivity {
    /**
     * Platform codes sent to the server and compared in the dialog and result handlers to decide
     * which userInfo field and which row to update.
     */
    private static final String PLATFORM_WECHAT = "1";//微信登录
    private static final String PLATFORM_QQ = "4";//QQ登录
    /**
     * Shown in the phone-unbind dialog text and dialled by permissionsGranted through a tel: URI.
     */
    private String servicePhone = "400-000-0000";

    /**
     * Shared user record filled by getData. The click handlers read it to choose between bind and
     * unbind, and the result handlers change it before writing it back to Hawk.
     */
    LoginModel.UserInfo userInfo;
    TextView mTextViewPhoneNumber;
    TextView mTextViewWechatNumber;
    TextView mTextViewQQNumber;
    TextView mTextViewPhoneState;
    TextView mTextViewWechatState;
    TextView mTextViewQQState;
    ImageView mImageViewPhone;
    ImageView mImageViewWechat;
    ImageView mImageViewQQ;

    IWXAPI mWXApi;//微信登录注册
    private WXUserInfo mUserInfo;
    //QQ登录
    private QQAuth mQQAuth;
    /**
     * Created lazily by qqLogin and then reused. onActivityResult hands it to the Tencent SDK, so
     * the QQ result can only reach doComplete after qqLogin has run at least once.
     */
    private BaseUiListener loginListener;//QQ登陆
    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_account;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Order matters: initView must run before the set*State calls because they write into the
        // views, and getData must run before them because they read userInfo. regToWx must run
        // before any WeChat tap, because wxLogin uses mWXApi.
        initToolbar("账号绑定");
        initView();
        getData();
        regToWx();
        setPhoneState(userInfo.getPhone());
        setWechatState(userInfo.getWxid());
        setQQState(userInfo.getQqid());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initView() {
        mTextViewPhoneNumber = (TextView) findViewById(R.id.textView_phone_number);
        mTextViewWechatNumber = (TextView) findViewById(R.id.textView_wechat_number);
        mTextViewQQNumber = (TextView) findViewById(R.id.textView_qq_number);
        mTextViewPhoneState = (TextView) findViewById(R.id.textView_phone_state);
        mTextViewWechatState = (TextView) findViewById(R.id.textView_wechat_state);
        mTextViewQQState = (TextView) findViewById(R.id.textView_qq_state);
        mImageViewPhone = (ImageView) findViewById(R.id.imageView_phone);
        mImageViewWechat = (ImageView) findViewById(R.id.imageView_wechat);
        mImageViewQQ = (ImageView) findViewById(R.id.imageView_qq);

        // The whole phone row is clickable, whereas the WeChat and QQ rows react only to taps on
        // their state label.
        findViewById(R.id.relativeLayout_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //未绑定手机去绑定手机
                if (TextUtils.isEmpty(userInfo.getPhone()))
                    startActivity(BindPhoneActivity.class);
                else{
                    //弹出dialog提示电话客服
                    showPhoneDialog();
                }
            }
        });

        findViewById(R.id.textView_wechat_state).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //未绑定时去绑定或提示绑定手机，已绑定时解绑
                if (TextUtils.isEmpty(userInfo.getWxid())){
                    // A phone number is required both to bind and to unbind a third-party account,
                    // because bindingThird sends userInfo.getPhone() as the account key.
                    if (TextUtils.isEmpty(userInfo.getPhone())){
                        showDialog("请先绑定手机号","绑定第三方账号需要先绑定手机号");
                    }else{
                        Util.wechatIntentFrom = 1;
                        wxLogin();
                    }
                }else{
                    //提示先绑定手机号
                    //已绑定解绑
                    if (TextUtils.isEmpty(userInfo.getPhone())){
                        showDialog("请先绑定手机号","解绑第三方账号需要先绑定手机号");
                    }else{
                        showUnbindDialog("确定要解除微信绑定？","解绑微信账号后将无法继续使用它来登录医拍即合",PLATFORM_WECHAT);
                    }
                }
            }
        });

        findViewById(R.id.textView_qq_state).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //未绑定时去绑定或提示绑定手机，已绑定时解绑
                if (TextUtils.isEmpty(userInfo.getQqid())){
                    if (TextUtils.isEmpty(userInfo.getPhone())){
                        showDialog("请先绑定手机号","绑定第三方账号需要先绑定手机号");
                    }else{
                        // Starts the QQ SDK sign-in. The openId comes back later through
                        // loginListener.doComplete, not through a return value.
                        qqLogin();
                    }
                }else{
                    //提示先绑定手机号
                    //已绑定解绑
                    if (TextUtils.isEmpty(userInfo.getPhone())){
                        showDialog("请先绑定手机号","解绑第三方账号需要先绑定手机号");
                    }else{
                        showUnbindDialog("确定要解除QQ绑定？","解绑QQ账号后将无法继续使用它来登录医拍即合",PLATFORM_QQ);
                    }
                }
            }
        });
    }

    private void getData(){
        // Only an explicitly stored Boolean.FALSE skips loading. A missing key reads as null and
        // still goes on to Commons.getUserInfo.
        if (Boolean.FALSE.equals(Hawk.get("hawk_has_login"))){ return; }
        userInfo = Commons.getUserInfo();
    }

    /**
     * Bound: the number is shown and the arrow removed. Empty or null phone: the number is hidden
     * and a right arrow is shown, matching the row click that opens BindPhoneActivity.
     */
    private void setPhoneState(String phone){
        if (!TextUtils.isEmpty(phone)){
            mTextViewPhoneNumber.setText(phone);
            mTextViewPhoneNumber.setVisibility(View.VISIBLE);
            mImageViewPhone.setImageResource(R.mipmap.bind_account_bind_phone);
            mTextViewPhoneState.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
            mTextViewPhoneState.setText("已绑定");
        }else{
            mTextViewPhoneNumber.setVisibility(View.GONE);
            mImageViewPhone.setImageResource(R.mipmap.bind_account_unbind_phone);
            mTextViewPhoneState.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.mipmap.right_arrow,0);
            mTextViewPhoneState.setText("未绑定");
        }
    }

    private void setWechatState(String wechatId){
        // The side margin is 13dp converted to pixels and set on both start and end in both
        // states, so the label keeps the same position when it toggles.
        int dp12 = UnitUtils.dip2px(this, 13);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTextViewWechatState.getLayoutParams();
        lp.setMargins(dp12, 0, dp12, 0);
        // The number label is hidden in both branches. Bound uses the gray stroke, gray text and
        // no icon padding; unbound uses the blue stroke, blue text and 5dp padding.
        if (!TextUtils.isEmpty(wechatId)){
            mTextViewWechatNumber.setText("");
            mTextViewWechatNumber.setVisibility(View.GONE);
            mImageViewWechat.setImageResource(R.mipmap.bind_account_bind_wechat);
            mTextViewWechatState.setLayoutParams(lp);
            mTextViewWechatState.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.bind_account_bind,0,0,0);
            mTextViewWechatState.setCompoundDrawablePadding(UnitUtils.dip2px(this,0));
            mTextViewWechatState.setText("已绑定");
            mTextViewWechatState.setTextColor(getResources().getColor(R.color.deep_gray_light));
            mTextViewWechatState.setBackgroundResource(R.drawable.selector_button_stroke_gray);
        }else{
            mTextViewWechatNumber.setVisibility(View.GONE);
            mImageViewWechat.setImageResource(R.mipmap.bind_account_unbind_wechat);
            mTextViewWechatState.setLayoutParams(lp);
            mTextViewWechatState.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.bind_account_unbind,0,0,0);
            mTextViewWechatState.setCompoundDrawablePadding(UnitUtils.dip2px(this,5));
            mTextViewWechatState.setText("绑定");
            mTextViewWechatState.setTextColor(getResources().getColor(R.color.blue));
            mTextViewWechatState.setBackgroundResource(R.drawable.selector_button_stroke_blue);
        }
    }

    /**
     * Same layout rules as setWechatState, applied to the QQ row's views and icons.
     */
    private void setQQState(String qqId){
        int dp12 = UnitUtils.dip2px(this, 13);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTextViewQQState.getLayoutParams();
        lp.setMargins(dp12, 0, dp12, 0);
        if (!TextUtils.isEmpty(qqId)){
            mTextViewQQNumber.setText("");
            mTextViewQQNumber.setVisibility(View.GONE);
            mImageViewQQ.setImageResource(R.mipmap.bind_account_bind_qq);
            mTextViewQQState.setLayoutParams(lp);
            mTextViewQQState.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.bind_account_bind,0,0,0);
            mTextViewQQState.setCompoundDrawablePadding(UnitUtils.dip2px(this,0));
            mTextViewQQState.setText("已绑定");
            mTextViewQQState.setTextColor(getResources().getColor(R.color.deep_gray_light));
            mTextViewQQState.setBackgroundResource(R.drawable.selector_button_stroke_gray);
        }else{
            mTextViewQQNumber.setVisibility(View.GONE);
            mImageViewQQ.setImageResource(R.mipmap.bind_account_unbind_qq);
            mTextViewQQState.setLayoutParams(lp);
            mTextViewQQState.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.bind_account_unbind,0,0,0);
            mTextViewQQState.setCompoundDrawablePadding(UnitUtils.dip2px(this,5));
            mTextViewQQState.setText("绑定");
            mTextViewQQState.setTextColor(getResources().getColor(R.color.blue));
            mTextViewQQState.setBackgroundResource(R.drawable.selector_button_stroke_blue);
        }
    }

    /**
     * qq登陆
     */
    private void qqLogin() {
        // The listener and QQAuth are each built once per activity, so repeated taps reuse the
        // same objects instead of creating new ones.
        if (loginListener == null) {
            loginListener = new BaseUiListener() {
                @Override
                protected void doComplete(JSONObject values) {
                    super.doComplete(values);
                    // initOpenidAndToken stores the values on the static QQAuth.mTencent, which is
                    // read back here. A QQ bind always sends an empty unionId.
                    mQQAuth.initOpenidAndToken(values);
                    String str2 = QQAuth.mTencent.getOpenId();
                    KLog.e("=======openId========"+str2);
                    bindingThird(QQAuth.mTencent.getOpenId(), PLATFORM_QQ,"");
                }
            };
        }
        if (mQQAuth == null) {
            mQQAuth = new QQAuth(this, loginListener, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 0) {
                        JSONObject response = (JSONObject) msg.obj;
                        response.has("nickname");
                    }
                }
            });

        }
        mQQAuth.start();
    }

    private void showUnbindDialog(String title, String message, String platform){
        new ToastDialog(this)
                .builder()
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only an exact PLATFORM_WECHAT match unbinds WeChat; any other platform
                        // value unbinds QQ using the stored qqid.
                        if (platform.equals(PLATFORM_WECHAT)){
                            unbindingThird(userInfo.getWxid(),PLATFORM_WECHAT);
                        }else{
                            unbindingThird(userInfo.getQqid(),PLATFORM_QQ);
                        }
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    private void showPhoneDialog(){
        ToastDialog dialog = new ToastDialog(this)
                .builder()
                .setTitle("解绑手机号")
                .setMessage("APP内暂不提供解绑手机号功能，需要解绑请拨打客服电话"+servicePhone+"。")
                .setPositiveButton("拨号", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On a pad the dialog only shows a toast. On a phone it shows the
                        // permission explanation and then requests CALL_PHONE, and the actual call
                        // is placed in permissionsGranted once the request is granted.
                        if (!AppApplication.isPad(getApplication())) {
                            PopNotification.show("拨打电话权限说明", "用于联系客服、投诉建议、解绑手机等场景")
                                    .setButton("我知道了", new OnDialogButtonClickListener<PopNotification>() {
                                        @Override
                                        public boolean onClick(PopNotification baseDialog, View v) {
                                            return false;
                                        }
                                    })
                                    .showLong();
                            requiresPermission(new String[]{Manifest.permission.CALL_PHONE}, "拨打电话需要权限");
                        } else {
                            showToast("该设备不支持拨打电话");
                        }
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void showDialog(String title, String message){
        new ToastDialog(this)
            .builder()
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton("去绑定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both "please bind a phone first" dialogs lead to the same BindPhoneActivity
                    // as the phone row itself.
                    startActivity(BindPhoneActivity.class);
                }
            })
            .setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
    }

    /**
     * 第三方账号绑定
     */
    private void bindingThird(String openId, String platform, String unionId) {
        // The loading indicator shown here is dismissed either in onFailure or at the start of
        // BindResult, so each request path closes it exactly once.
        showLoading();
        // The server links openId to the account identified by the phone number. unionId is empty
        // for QQ and carries the WeChat unionid for WeChat.
        Api.USER_API.bindingThird(userInfo.getPhone(),openId,platform,unionId).enqueue(new Callback<BindThirdModel>() {
            @Override
            public void onResponse(Call<BindThirdModel> call, Response<BindThirdModel> response) {
                BindResult(openId,platform,response);
            }

            @Override
            public void onFailure(Call<BindThirdModel> call, Throwable t) {
                dismissLoading();
                showToast("连接服务器失败");
            }
        });
    }

    /**
     * 第三方账号解除绑定
     */
    private void unbindingThird(String openId, String platform) {
        showLoading();
        // Unbinding sends only the stored third-party id and the platform code; no phone number
        // goes with it.
        Api.USER_API.unbindingPhone(openId,platform).enqueue(new Callback<BindThirdModel>() {
            @Override
            public void onResponse(Call<BindThirdModel> call, Response<BindThirdModel> response) {
                unbindResult(openId,platform,response);
            }

            @Override
            public void onFailure(Call<BindThirdModel> call, Throwable t) {
                dismissLoading();
                showToast("连接服务器失败");
            }
        });
    }

    private void BindResult(String openId,String platform,Response<BindThirdModel> response){
        dismissLoading();
        // The response body is converted through JsonUtil into a BindThirdModel. A null result
        // falls into the connection-failure toast below.
        BindThirdModel bindThirdModel = JsonUtil.fromObject(response.body(), BindThirdModel.class);
        if (response == null || bindThirdModel == null) {
            showToast("服务器连接失败");
            return;
        }
        // Status codes are compared as strings; "200" is the only code that changes local state.
        if (bindThirdModel.getStatusCode().equals("200")) {
            //绑定成功更新本地绑定结果
            if (platform.equals(PLATFORM_WECHAT)){
                userInfo.setWxid(openId);
                setWechatState(openId);
            }else if (platform.equals(PLATFORM_QQ)){
                userInfo.setQqid(openId);
                setQQState(openId);
            }

            //更新缓存的用户信息
            Hawk.put("hawk_login_dto",userInfo);
            // The same object is written under two Hawk keys, so whichever key another screen
            // reads sees the new binding.
            Hawk.put("hawk_logindto",userInfo);
            //更新本地数据的用户id
            Long oldUserId = Long.parseLong(userInfo.getId());//本地的用户id
            // Local database rows are moved only when the server returns a bind user id. For
            // example, a local id of 15 and a returned id of 42 run updateBindUserId(this, 15, 42)
            // in the background.
            if (!TextUtils.isEmpty(bindThirdModel.getBindUserId())){
                Long newUserId = Long.parseLong(bindThirdModel.getBindUserId());//服务端返回的id
                // doInBackground reads longs[0] as the old id and longs[1] as the new id.
                new UpdateAsync().execute(oldUserId,newUserId);
            }
        }else if(bindThirdModel.getStatusCode().equals("10108")){
            if (platform.equals(PLATFORM_WECHAT)){
                showToast("该微信已绑定其他手机号");
            }else if (platform.equals(PLATFORM_QQ)){
                showToast("该QQ已绑定其他手机号");
            }else{
                showToast("该账号已绑定其他手机号");
            }
        }else if(bindThirdModel.getStatusCode().equals("10108")){
            showToast("该手机号已绑定第三方账号");
            if (platform.equals(PLATFORM_WECHAT)){
                showToast("该手机号已绑定微信账号");
            }else if (platform.equals(PLATFORM_QQ)){
                showToast("该手机号已绑定QQ账号");
            }else{
                showToast("该手机号已绑定第三方账号");
            }
        }else{
            // Any other status shows the server's message, or a generic error text when that
            // message is null.
            showToast(bindThirdModel.getMsg()!=null?bindThirdModel.getMsg():"出错了");
        }
    }

    private void unbindResult(String openId,String platform,Response<BindThirdModel> response){
        dismissLoading();
        BindThirdModel bindThirdModel = JsonUtil.fromObject(response.body(), BindThirdModel.class);
        if (response == null || bindThirdModel == null) {
            showToast("服务器连接失败");
            return;
        }
        // On success the id is cleared to "" rather than null, so the isEmpty checks in the click
        // handlers treat the platform as unbound and the set*State methods draw the unbound look.
        if (bindThirdModel.getStatusCode().equals("200")) {
            if (platform.equals(PLATFORM_WECHAT)){
                userInfo.setWxid("");
                setWechatState("");
                showToast("已解绑微信账号");
            }else if (platform.equals(PLATFORM_QQ)){
                userInfo.setQqid("");
                setQQState("");
                showToast("已解绑QQ账号");
            }
            Hawk.put("hawk_login_dto",userInfo);
            Hawk.put("hawk_logindto",userInfo);
        }else{
            showToast(bindThirdModel.getMsg()!=null?bindThirdModel.getMsg():"出错了");
        }
    }

    /**
     * Runs updateBindUserId off the main thread. The loading indicator is shown in onPreExecute
     * and dismissed in onPostExecute along with a result toast.
     */
    private class UpdateAsync extends AsyncTask<Long, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            showLoading("正在更新数据...");
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Long... longs) {
            boolean success = false;
            try{
                // Any exception from the update is caught, printed and reported as false, which
                // produces the failure toast in onPostExecute.
                SQLManager.updateBindUserId(BindAccountActivity.this,longs[0],longs[1]);
                success = true;
            }catch (Exception e){
                e.printStackTrace();
                success = false;
            }

            return success;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            dismissLoading();
            if (aBoolean){
                showToast("更新完成");
            }else{
                showToast("更新失败");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //QQ登录回调的请求码
        if (requestCode == 11101 ||
            requestCode == 10102) {
            // The Tencent SDK parses the result and calls back into loginListener, whose
            // doComplete starts bindingThird for QQ.
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads userInfo from the cache before the WeChat result is processed, so the bind uses
        // the current phone number.
        getData();
        KLog.e("------------------------------\n================newIntent=========");
        setIntent(intent);//否则getIntent()仍返回旧的Intent
        // Reads the openId and unionid extras from the intent just stored by setIntent.
        getNewIntent();
    }

    //微信登录相关功能
    private void regToWx() {
        // The third argument enables WeChat's signature check. The same app id is passed to
        // createWXAPI and to registerApp.
        mWXApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        //将应用的appId注册到微信
        mWXApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 微信登录
     */
    private void wxLogin() {
        // Without the WeChat client installed, no request is sent and the row stays unbound.
        if (!mWXApi.isWXAppInstalled()) {
            showToast("您还未安装微信客户端");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // Requests the user-info scope. The sign-in result is handled later in onNewIntent, which
        // reads openId and unionid from the intent extras.
        req.scope = "snsapi_userinfo";
        req.state = "none";
        mWXApi.sendReq(req);
    }

    private void getNewIntent() {
        Intent intent = getIntent();

        String openId;//用户唯一标示
        String unionid;//第三方登录公司唯一标示(微信登录用户)
        openId = intent.getStringExtra("openId");
        unionid = intent.getStringExtra("unionid");

        // Both extras must be non-empty. An intent missing either one, such as one with openId but
        // no unionid, starts no bind request.
        if (!TextUtils.isEmpty(openId)) {
            if (!TextUtils.isEmpty(unionid)) {
                KLog.e("openId==" + openId + ",unionid==" + unionid);
                bindingThird(openId, PLATFORM_WECHAT,unionid);
            }
        }
    }

    @Override
    protected void permissionsGranted(String[] permission) {
        // Runs only after CALL_PHONE is granted. ACTION_CALL places the call directly rather than
        // opening the dialer for confirmation.
        Intent intent1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + servicePhone));
        startActivity(intent1);
    }
}
