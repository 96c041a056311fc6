/*
 * Contact screen offering four channels: a phone line loaded from the server, copy-to-clipboard
 * for the WeChat and Weibo names, and an online chat opened through the WeChat SDK. init fills the
 * views first and then requests the config, whose response replaces mTelephone and displays it. A
 * call passes through a confirm dialog, a check for non-tablet devices, a permission notice and a
 * CALL_PHONE request. The dialing itself happens in permissionsGranted, which reads mTelephone at
 * that moment, so a tap before the config arrives dials the initial value.
 */
package com.galvito.postoperative.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selrenix.library.base.BasePermissionActivity;
import com.selrenix.library.dialog.ToastDialog;
import com.selrenix.library.http.JsonUtil;
import com.kongzue.dialogx.dialogs.PopNotification;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.galvito.postoperative.R;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.app.AppApplication;
import com.galvito.postoperative.dto.AboutUsModel;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomServiceActivity extends BasePermissionActivity {

    TextView mTextViewTelephone;
    TextView mTextViewOnline;
    TextView mTextViewWeChat;
    TextView mTextViewWeiBo;

    /**
     * Used for dialing until glConfigs replaces it; the telephone TextView is filled only after
     * that replacement.
     */
    String mTelephone = "4000000000";
    String mWeChat = "示例应用APP";
    String mWeiBo = "示例应用";

    @Override
    protected void init(Bundle savedInstanceState) {
        initToolbar("联系客服");
        initView();

        // Key sent to the user API to fetch the contact configuration.
        String content = "contact";
        glConfigs(content);

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        mTextViewTelephone = (TextView) findViewById(R.id.textView_telephone);

        mTextViewOnline = (TextView) findViewById(R.id.textView_online);
        mTextViewWeChat = (TextView) findViewById(R.id.textView_we_chat);
        mTextViewWeiBo = (TextView) findViewById(R.id.textView_wei_bo);

        mTextViewWeChat.setText("官方微信： " + mWeChat);
        mTextViewWeiBo.setText("官方微博： " + mWeiBo);
        findViewById(R.id.textView_telephone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ToastDialog dialog = new ToastDialog(CustomServiceActivity.this)
                        .builder()
                        .setTitle("提示")
                        .setMessage("是否拨打客服电话？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Devices that AppApplication.isPad reports as tablets skip the
                                // permission request and get a toast instead.
                                if (!AppApplication.isPad(getApplication())) {

                                    // The permission request below runs straight after showLong
                                    // returns, without waiting for the notice's button.
                                    PopNotification.show("拨打电话权限说明", "用于联系客服、投诉建议、解绑手机等场景")
                                            .setButton("我知道了", new OnDialogButtonClickListener<PopNotification>() {
                                                @Override
                                                public boolean onClick(PopNotification baseDialog, View v) {
                                                    return false;
                                                }
                                            })
                                            .showLong();

                                    //动态获取拨打电话权限
                                    requiresPermission(new String[]{Manifest.permission.CALL_PHONE}, "拨打电话需要权限");
                                } else {
                                    showToast("该设备不支持拨打电话");
                                }
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {


                            }
                        });
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        });

        findViewById(R.id.textView_we_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Clipboard(mWeChat);
            }
        });

        findViewById(R.id.textView_wei_bo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Clipboard(mWeiBo);
            }
        });

        findViewById(R.id.textView_online).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the open-customer-service request only when getWXAppSupportAPI reports at
                // least this threshold; below it, the tap does nothing and shows no message.
                IWXAPI api = WXAPIFactory.createWXAPI(CustomServiceActivity.this, "YOUR_WECHAT_APP_ID");
                if (api.getWXAppSupportAPI() >= 671090490) {
                    WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                    req.corpId = "YOUR_CORP_ID";
                    req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";
                    api.sendReq(req);
                }
            }
        });
    }

    private void glConfigs(String content) {
        Api.USER_API.get(content)
                .enqueue(new Callback<AboutUsModel>() {
                    @Override
                    public void onResponse(Call<AboutUsModel> call, Response<AboutUsModel> response) {
                        // JsonUtil.fromObject converts the Retrofit body into an AboutUsModel
                        // before any field is read.
                        AboutUsModel baseModel = JsonUtil.fromObject(response.body(), AboutUsModel.class);

                        // The phone is updated only when the model exists, its msg is not empty
                        // and it holds glConfigViews; any other reply shows the connection-failed
                        // toast and keeps the current mTelephone.
                        if (baseModel != null && !"".equals(baseModel.getMsg()) && baseModel.getGlConfigViews() != null) {
                            mTelephone = baseModel.getGlConfigViews().getContent();
                            mTextViewTelephone.setText("客服电话： " + mTelephone);
                        } else {
                            showToast("服务器连接失败");

                        }

                    }

                    @Override
                    public void onFailure(Call<AboutUsModel> call, Throwable t) {
                        // A network failure leaves mTelephone and the telephone text unchanged.
                        showToast("网络错误");
                    }
                });
    }

    private void Clipboard(String msg) {
        ClipboardManager clipboardManager = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip carries no label, only the plain text, and the toast confirms each copy.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, msg));
        showToast("已复制到剪贴板");
    }

    /**
     * Override that receives the granted permissions; this class requests only CALL_PHONE, so it
     * places the call at once with ACTION_CALL and the current mTelephone.
     */
    @Override
    protected void permissionsGranted(String[] grantedPermissions) {
        // 拨打电话
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mTelephone));
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_service;
    }
}
