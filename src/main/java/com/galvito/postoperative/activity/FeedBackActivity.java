/*
 * Takes typed feedback and posts it through USER_API.add with the fixed second argument 1, closing
 * the screen on success and showing the server's message on failure.
 */
package com.galvito.postoperative.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.selrenix.library.base.BaseActivity;
import com.selrenix.library.mod.EmptyBean;
import com.selrenix.library.http.CallBack;
import com.selrenix.library.utils.CharUtils;
import com.galvito.postoperative.R;
import com.galvito.postoperative.api.Api;

public class FeedBackActivity extends BaseActivity {
    @BindView(R.id.editText_content)
    EditText etContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initToolbar("意见反馈");
    }

    @OnClick(R.id.button_feed_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_feed_back:
                feedBack(etContent.getText().toString());
                break;
        }
    }

    private void feedBack(String content){
        // Input that CharUtils.isNull rejects shows a toast and sends nothing.
        if (CharUtils.isNull(content)){
            showToast("请输入内容");
            return;
        }
        // Loading shows only after the input check passes, and both callbacks dismiss it.
        showLoading();
        Api.USER_API.add(content, 1).enqueue(new CallBack<EmptyBean>() {
            @Override
            public void success(EmptyBean emptyDto) {
                dismissLoading();
                showToast("提交反馈成功");
                // The screen closes only on success, so after a failure the typed text is still
                // there to resend.
                finish();
            }

            @Override
            public void fail(String code, String msg) {
                dismissLoading();
                showToast(msg);
            }
        });
    }
}
