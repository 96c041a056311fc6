/*
 * Success page shown after a form submission, for example from ConnectActivity. It reuses the
 * shared completion layout and switches it to a "submitted" state. The main-screen button, the
 * slide-back gesture and the back key all go to OldMainActivity through toMainActivity.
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
 * 提交成功页
 */
public class SubmitSuccessActivity extends BaseActivity {

    TextView mButtonSave;
    TextView mTextViewComplete;
    TextView mTextViewToast;
    TextView mTextViewSave;

    /**
     * Hides the save button and its label, shows the message view with whatever text the layout
     * gives it, and sets the success icon and title. It runs after initView, which binds these
     * views.
     */
    private void submitSuccess() {
        mButtonSave.setVisibility(View.GONE);
        mTextViewSave.setVisibility(View.GONE);
        mTextViewToast.setVisibility(View.VISIBLE);

        mTextViewComplete.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.icon_submit_success, 0, 0);
        mTextViewComplete.setText("提交成功");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_complete;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initToolbar("提交成功", false, null);
        // A slide-back gesture opens the main screen rather than returning to the submitted form.
        SlideBack.register(this, new SlideBackCallBack() {
            @Override
            public void onSlideBack() {
                SubmitSuccessActivity.this.toMainActivity();
            }
        });
        initView();

        submitSuccess();
    }

    /**
     * Binds the four views submitSuccess changes and wires the main-screen button.
     */
    private void initView() {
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
