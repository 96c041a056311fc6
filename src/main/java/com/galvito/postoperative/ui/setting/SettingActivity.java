/*
 * Settings hub with rows for password change, feedback, the about text and a customer-service
 * call. init starts a fetch for the contact config at once; glConfigs stores and displays that
 * result, and for any other title opens the fetched text in WebViewActivity, choosing the branch
 * by the title string. The call flow goes from a confirm dialog to a CALL_PHONE permission request
 * through BasePermissionActivity, and permissionsGranted dials contactPhone, so a call depends on
 * that earlier fetch having filled it.
 */
package com.galvito.postoperative.ui.setting;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selrenix.library.base.BasePermissionActivity;
import com.selrenix.library.dialog.ToastDialog;
import com.selrenix.library.http.JsonUtil;
import com.selrenix.library.utils.CharUtils;
import com.kongzue.dialogx.dialogs.PopNotification;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.galvito.postoperative.R;
import com.galvito.postoperative.activity.ChangePasswordActivity;
import com.galvito.postoperative.activity.WebViewActivity;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.app.AppApplication;
import com.galvito.postoperative.dto.AboutUsModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @desc  设置中心
 */
public class SettingActivity extends BasePermissionActivity {
    TextView mTextViewContactPhone;

    /**
     * Starts empty and is set only when the contact fetch succeeds; until then the
     * customer-service row ignores clicks.
     */
    private String contactPhone = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initToolbar("设置中心");
        // The request is started before the label is looked up, but its callback is posted to the
        // main thread and cannot run until init returns, so mTextViewContactPhone is already
        // assigned by then.
        glConfigs("contact", "联系客服");
        mTextViewContactPhone = (TextView) findViewById(R.id.textView_contact_phone);
        //修改密码
        findViewById(R.id.relativeLayout_change_pawd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ChangePasswordActivity.class);
            }
        });
        //关于我们
        findViewById(R.id.relativeLayout_about_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code string goes to the server as it stands; the title sends glConfigs down
                // the web-page branch.
                glConfigs("abountM", "关于我们");
            }
        });
        findViewById(R.id.relativeLayout_contact_customer_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a phone number the click does nothing, so no dialog appears before the
                // contact config has loaded.
                if (CharUtils.isNull(contactPhone)) {
                    
                    return;
                }
                ToastDialog toastDialog = new ToastDialog(SettingActivity.this).builder()
                        .setTitle("提示")
                        .setMessage("是否拨打客服电话？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Devices that AppApplication.isPad reports as tablets get a toast
                                // instead of a call.
                                if (AppApplication.isPad(getApplication())) {
                                    showToast("该设备不支持拨打电话");
                                } else {
                                    // The permission explanation appears as a notification, and
                                    // the permission request below starts straight after without
                                    // waiting for its button.
                                    PopNotification.show("拨打电话权限说明","用于联系客服、投诉建议、解绑手机等场景")
                                            .setButton("我知道了", new OnDialogButtonClickListener<PopNotification>() {
                                                @Override
                                                public boolean onClick(PopNotification dialog, View v) {
                                                    return false;
                                                }
                                            })
                                            .showLong();

                                    // permissionsGranted below is this class's override that
                                    // starts the call once the permission is granted.
                                    requiresPermission(new String[]{Manifest.permission.CALL_PHONE}, "拨打电话需要权限");
                                }

                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                
                            }
                        });
                if (!toastDialog.isShowing()) {
                    toastDialog.show();
                }
            }
        });
        //意见反馈
        findViewById(R.id.relativeLayout_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(FeedBackActivity.class);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 全局配置信息
     * @param code 配置项
     * @param title 标题
     */
    private void glConfigs(String code, final String title) {
        showLoading();
        Api.USER_API.get(code).enqueue(new Callback<AboutUsModel>() {
            @Override
            public void onResponse(Call<AboutUsModel> call, Response<AboutUsModel> response) {
                dismissLoading();
                AboutUsModel bean = JsonUtil.fromObject(response.body(), AboutUsModel.class);
                if (bean != null && !"".equals(bean.getMsg())) {
                    if (bean.getStatusCode().equals("200")) {
                        // The branch depends on the title, not the code: glConfigs("contact",
                        // "联系客服") from init fills contactPhone and the label, while the about-us
                        // row opens the fetched text as a page.
                        if (title.equals("联系客服")) {
                            contactPhone = bean.getGlConfigViews().getContent();
                            mTextViewContactPhone.setText(bean.getGlConfigViews().getContent());
                            
                        } else {
                            Bundle data = new Bundle();
                          
                            data.putString("title", title);
                            data.putString("url", "");
                            data.putString("content", bean.getGlConfigViews().getContent());
                            startActivity(data, WebViewActivity.class);
                        }


                    } else {
                        // Any non-"200" status shows the server message, or a generic error text
                        // when that message is null.
                        showToast(bean.getMsg() != null ? bean.getMsg() : "出错了");
                    }
                } else {
                    showToast("服务器连接失败");
                }
            }

            @Override
            public void onFailure(Call<AboutUsModel> call, Throwable t) {
                dismissLoading();
                showToast("网络错误");
            }
        });
    }


    @Override
    protected void permissionsGranted(String[] permissions) {

        // ACTION_CALL dials immediately and needs CALL_PHONE, which is why it runs only from the
        // permission callback; a fetched content of 12345 becomes tel:12345.
        Intent in = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + contactPhone));
        startActivity(in);

    }
}
