/*
 * Shows the confirmation after a password reset or a registration. The "from" value read in
 * onBundle picks the toolbar title and message, and the back-to-login button returns RESULT_OK and
 * closes for either case.
 */
package com.galvito.postoperative.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvito.postoperative.R;
import com.galvito.postoperative.app.BaseActivity;

/**
 * 术前术后重置密码成功
 */
public class ResetSuccessActivity extends BaseActivity {

    TextView mTextViewRemind;

    private String from = "";

    @Override
    protected void onBundle(Bundle savedInstanceState) {
        // A missing key yields "", so the equals checks below fail quietly instead of throwing.
        from = savedInstanceState.getString("from", "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_success;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        mTextViewRemind = findViewById(R.id.textView_remind);

        // Only "forget" and "register" are handled; any other value leaves the toolbar and message
        // at their layout defaults.
        if (from.equals("forget")) {
            // 找回密码
            initToolbar("找回密码");
            mTextViewRemind.setText("重置密码成功");
        } else if (from.equals("register")) {
            initToolbar("注册完成");
            mTextViewRemind.setText("注册完成");
        }
        findViewById(R.id.textView_back_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches do the same thing, so for an unrecognised "from" value the button
                // does nothing.
                if (from.equals("forget")) {
                    // 找回密码
                    setResult(RESULT_OK);
                    finish();

                } else if (from.equals("register")) {
                    // 注册完成
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });


    }
}
