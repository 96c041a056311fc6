/*
 * Completion page for the personal-data export. It reuses the shared completion layout and
 * switches it to a done state that tells the user to check their email. The main-screen button,
 * the slide-back gesture and the back key all go to OldMainActivity through toMainActivity.
 */
package com.galvito.postoperative.ui.complete;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.galvito.postoperative.R;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.ui.main.OldMainActivity;
import com.xuexiang.xui.widget.slideback.SlideBack;
import com.xuexiang.xui.widget.slideback.callback.SlideBackCallBack;

/**
 * 个人信息导出完成页
 */

public class EmailCompleteActivity extends BaseActivity {

    TextView mButtonSave;
    TextView mTextViewComplete;
    TextView mTextViewToast;
    TextView mTextViewSave;

    /**
     * Hides the save button and its label, shows the message view with the email hint, and puts
     * the success icon above the "done" text. Its views must be bound first, so init calls it
     * last.
     */
    private void submitSuccess() {
        mButtonSave.setVisibility(View.GONE);
        mTextViewSave.setVisibility(View.GONE);
        mTextViewToast.setVisibility(View.VISIBLE);
        mTextViewToast.setText("\n\n请前往邮箱下载查阅");

        mTextViewComplete.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.icon_submit_success, 0, 0);
        mTextViewComplete.setText("已完成");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_complete;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initToolbar("个人信息导出", false,null);
        // A slide-back gesture opens the main screen instead of returning to the export flow.
        SlideBack.register(this, new SlideBackCallBack() {
            @Override
            public void onSlideBack() {
                EmailCompleteActivity.this.toMainActivity();
            }
        });

        mButtonSave = findViewById(R.id.button_save);
        mTextViewComplete = findViewById(R.id.textView_complete);
        mTextViewToast = findViewById(R.id.textView_toast);
        mTextViewSave = findViewById(R.id.textView_save);

        findViewById(R.id.button_to_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMainActivity();
            }
        });

        submitSuccess();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the main screen, then default key handling still runs with the same event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            toMainActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void toMainActivity() {

        // Starts a new OldMainActivity. This screen does not finish itself here.
        startActivity(OldMainActivity.class);
    }
}
