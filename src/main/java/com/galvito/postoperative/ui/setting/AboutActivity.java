/*
 * Shows the about screen: the installed version name, a link to the version screen, and two
 * entries that fetch a server config text by code and open it in WebViewActivity. glConfigs shows
 * the loading indicator before the asynchronous request and dismisses it in both callbacks, so
 * every outcome hides it again.
 */
package com.galvito.postoperative.ui.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selrenix.library.http.JsonUtil;
import com.galvito.postoperative.R;
import com.galvito.postoperative.activity.WebViewActivity;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.dto.AboutUsModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @desc  关于我们
*/
public class AboutActivity extends BaseActivity {
    TextView mTextViewVersion;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initToolbar("关于我们");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        mTextViewVersion = (TextView) findViewById(R.id.textView_version);

        // The label is a fixed prefix followed by the package's versionName, so a versionName of
        // 1.2.0 shows as the prefix plus 1.2.0.
        mTextViewVersion.setText("版本：" + getVersionName());

        findViewById(R.id.textView_about_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(VersionActivity.class); //版本简介
            }
        });
        //用户协议
        findViewById(R.id.textView_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first argument is the config code sent to the server; the second is used
                // only as the title of the page that opens.
                glConfigs("userAgreement", "用户协议");
            }
        });
        //隐私政策
        findViewById(R.id.textView_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                glConfigs("privacyAgreement", "隐私政策");
            }
        });
    }

    /**
     * 获取配置内容并在网页中展示
     */
    private void glConfigs(String code, final String title) {
        showLoading();
      
        // Retrofit runs the request in the background and delivers onResponse or onFailure on the
        // main thread, so the UI calls in the callbacks are made there.
        Api.USER_API.get(code).enqueue(new Callback<AboutUsModel>() {
            @Override
            public void onResponse(Call<AboutUsModel> call, Response<AboutUsModel> response) {
                dismissLoading();
                // A null bean or a message equal to the empty string counts as a connection
                // failure; a null message passes this check and goes on to the status check.
                AboutUsModel bean = JsonUtil.fromObject(response.body(), AboutUsModel.class);
                if (bean != null && !"".equals(bean.getMsg())) {
                    // Only the string status "200" opens the page; any other status shows the
                    // server message, or a generic error text when that message is null.
                    if (bean.getStatusCode().equals("200")) {
                        Bundle data = new Bundle();
                      
                        data.putString("title", title);
                        // The url stays empty and the config text travels in content, so
                        // WebViewActivity receives the text itself rather than an address.
                        data.putString("url", "");
                        data.putString("content", bean.getGlConfigViews().getContent());
                        startActivity(data, WebViewActivity.class);
                    } else {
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

    /**
     * 获取当前版本号
     *
     * @return 版本名称
     */
    private String getVersionName() {
        PackageManager packageManager = getPackageManager();

        PackageInfo packInfo = null;
        try {
            // Flags 0 requests only the basic package info for this app's own package.
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packInfo.versionName;
    }
}
