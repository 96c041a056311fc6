/*
 * Acts as the launch screen. It shows the version name and copies files from the temp folder into
 * the image folder on a background task. If consent for the current agreement version is stored in
 * Hawk, it moves on after 3 seconds. Otherwise it shows an agreement dialog: accepting stores
 * consent and moves on after 200 ms, declining closes the app screen, and the two links fetch
 * agreement text into WebViewActivity. Moving on opens GuideActivity on the first run and
 * OldMainActivity after that, then closes this screen.
 */
package com.galvito.postoperative.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrenix.library.http.JsonUtil;
import com.orhanobut.hawk.Hawk;
import com.galvito.postoperative.R;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.dto.AboutUsModel;
import com.galvito.postoperative.sql.SQLManager;
import com.galvito.postoperative.ui.main.OldMainActivity;
import com.galvito.postoperative.utils.FileUtils;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends BaseActivity {
    /**
     * Consent stored with a lower version asks again; stored 1 against 2 shows the dialog, so
     * raising this value forces everyone to agree again.
     */
    static long agree_version = 2;
    TextView mTextViewVersion;
    TextView mTextViewContent;
    TextView mTextViewCopyright;
    ImageView mImageViewLogo;

    @Override
    protected int getLayoutId() {
        setStatusBarColor(R.color.transparent);
        setStatusBar(true);
        return R.layout.activity_splash;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mTextViewVersion = findViewById(R.id.textView_version);
        mTextViewContent = findViewById(R.id.textView_content);
        mTextViewCopyright =  findViewById(R.id.textView_copyright);
        mImageViewLogo =  findViewById(R.id.imageView_logo);

        mTextViewVersion.setText("当前版本："+packageName(this));
        // When the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, the screen closes at once and
        // skips both the file copy and the agreement step.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // The copy runs alongside the agreement check, and navigation does not wait for it to
        // finish.
        new ResumeAsync().execute();
        agreement();
    }

    private void agreement(){
        // Missing keys fall back to false and 0, so a fresh install always sees the dialog.
        if(Hawk.get("is_agree",false) && Hawk.get("is_agree_version", 0L)>=agree_version) {
            mImageViewLogo.setVisibility(View.VISIBLE);
            startActivity(3000);
        } else {
            showAgreement();
        }
    }

    /**
     * Fetches the config entry named by code and, on status "200", opens WebViewActivity with the
     * given title, an empty url and the entry's HTML as content.
     */
    private void glConfigs(String code, String title) {
        showLoading();
        Api.USER_API.get(code).enqueue(new Callback<AboutUsModel>() {
            @Override
            public void onResponse(Call<AboutUsModel> call, Response<AboutUsModel> response) {
                dismissLoading();
                // The response body is converted to AboutUsModel; a missing body yields no model
                // and the connection-failure toast.
                AboutUsModel model = JsonUtil.fromObject(response.body(), AboutUsModel.class);
                // A message of exactly "" counts as a failed connection, while a null message
                // passes on to the status check.
                if (model != null && !"".equals(model.getMsg())) {
                    if (model.getStatusCode().equals("200")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", title);
                        bundle.putString("url", "");
                        String content = model.getGlConfigViews().getContent();
                        bundle.putString("content", content);
                        startActivity(bundle, WebViewActivity.class);
                    } else {
                        showToast(model.getMsg()!=null?model.getMsg():"出错了");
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

    private void showAgreement(){
        // The four listeners handle, in order, accept, decline, the user agreement link and the
        // privacy policy link.
        showAgreement(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent and its version are saved before navigating, so the next launch takes
                // the 3 second path.
                Hawk.put("is_agree",true);
                Hawk.put("is_agree_version",agree_version);
                startActivity(200);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        },new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                glConfigs("userAgreement", "用户协议");
            }
        },new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                glConfigs("privacyAgreement", "隐私政策");
            }
        });
    }

    /**
     * Runs the navigation on a Handler after the delay; the first-install flag defaults to true
     * and is cleared before the guide opens, so the guide shows once.
     */
    private void startActivity(long delayMillis) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isFirst = Hawk.get("hawk_first_install", true);
                Bundle bundle = new Bundle();
                bundle.putBoolean("first", true);
                if (isFirst) {
                    Hawk.put("hawk_first_install", false);
                    startActivity(GuideActivity.class);
                } else {
                    Intent intent = new Intent(SplashActivity.this, OldMainActivity.class);
                    startActivity(intent);
                }
                // Both branches close the splash so back cannot return to it.
                finish();
            }
        }, delayMillis);
    }

    /**
     * Returns the app's versionName, or null when the package lookup fails.
     */
    public static String packageName(Context context) {
        PackageManager manager = context.getPackageManager();
        String name = null;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Left empty so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Returns the app's versionCode as a long, or 0 when the package lookup fails.
     */
    public static long packageCode(Context context) {
        PackageManager manager = context.getPackageManager();
        long code = 0;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * Copies every file in the temp folder into the image folder under the same name and always
     * reports true; a missing folder gives null from listFiles and nothing is copied.
     */
    private class ResumeAsync extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... id) {
            boolean isSuccess = true;
            // 将临时目录中的文件复制到图片目录
            File file=new File(FileUtils.getTempPath(SplashActivity.this));
            File[] list = file.listFiles();
            if(list != null && list.length>0) {
                for (int i=0; i<list.length; i++) {
                    String p = list[i].getAbsolutePath();
                    // The destination is the image path string with the file name appended
                    // directly.
                    FileUtils.copyFile(new File(p), FileUtils.getImagePath(SplashActivity.this) + list[i].getName());
                }
            }

            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Renames a category from the first three arguments while a loading dialog shows, then toasts
     * the outcome.
     */
    private class UpdateAsync extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            showLoading("正在更新数据...");
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... newName) {
            boolean isSuccess = false;

            try {
                for (int i=0; i<newName.length; i++) {
                }
                // Fewer than three arguments throws ArrayIndexOutOfBoundsException, which is
                // caught and reported as failure.
                SQLManager.updateCateName(SplashActivity.this, newName[0], newName[1], newName[2]);
                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
                return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dismissLoading();
            if (result) {
                showToast("数据更新完成");
            } else {
                showToast("数据更新失败");
            }
        }
    }

}
