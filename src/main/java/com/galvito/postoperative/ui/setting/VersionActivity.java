/*
 * Shows the installed version name and a company label, and counts rapid taps on the company label
 * as a streak that continues while taps stay under 500 ms apart and resets after more than 10.
 */
package com.galvito.postoperative.ui.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvito.postoperative.R;
import com.galvito.postoperative.app.BaseActivity;

/**
 * @desc  版本简介
 */
public class VersionActivity extends BaseActivity {
    TextView mTextViewVersion, mTextViewCompany;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_version;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initToolbar("版本简介");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        mTextViewVersion = (TextView) findViewById(R.id.textView_version);
        mTextViewCompany = (TextView) findViewById(R.id.textView_company);
        mTextViewVersion.setText("版本：" + getVersionName());

        findViewById(R.id.textView_version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        findViewById(R.id.textView_company).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First tap: lastTime set, count 1. A tap within 500 ms increments; a slower tap
                // resets the count to 0 without updating lastTime, so the next tap restarts
                // through the first branch. Eleven fast taps reach 11 and reset to 0.
                long time = System.currentTimeMillis();
                if (clickTimes == 0) {
                    lastTime = time;
                    clickTimes++;
                } else if ((time - lastTime) < 500) {
                    lastTime = time;
                    clickTimes++;
                } else {
                    clickTimes = 0;
                }

                //连续快速点击超过10次后重置计数
                if (clickTimes > 10) {
                    clickTimes = 0;
                }
            }
        });
    }

    /**
     * These are instance fields initialized before init runs; a clickTimes of 0 means no streak,
     * and lastTime matters only while clickTimes is above 0.
     */
    private int clickTimes = 0; // 初始必须为0
    private long lastTime = 0; // 初始必须为0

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
