/*
 * Collects free-text feedback and submits it through the user API; input that fails the local
 * check is rejected with a toast before any request, and a successful submit closes the screen.
 */
package com.galvito.postoperative.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.selrenix.library.http.CallBack;
import com.selrenix.library.mod.EmptyBean;
import com.selrenix.library.utils.CharUtils;
import com.galvito.postoperative.R;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.app.BaseActivity;

/**
 * @desc  意见反馈
*/
public class FeedBackActivity extends BaseActivity {

    EditText etContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initToolbar("意见反馈");
        initView();
    }

    private void initView() {
        etContent = (EditText) findViewById(R.id.editText_content);
        findViewById(R.id.button_feed_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedBack(etContent.getText().toString());
            }
        });
    }

    /**
     * 提交反馈
     *
     * @param content 反馈内容
     */
    private void feedBack(String content) {
        // Input that CharUtils.isNull rejects never reaches the server, and the loading indicator
        // is shown only after this check passes.
        if (CharUtils.isNull(content)) {
            showToast("请输入内容");
            return;
        }


        showLoading();
      
        // The library CallBack splits the outcome into success and fail; both branches dismiss the
        // loading indicator, and fail shows the message the library supplies.
        Api.USER_API.add(content, 1).enqueue(new CallBack<EmptyBean>() {
            @Override
            public void success(EmptyBean bean) {
                dismissLoading();
               
                showToast("提交反馈成功");
                // On success the screen closes; on failure it stays open, so the typed text
                // remains available to resend.
                finish();
            }

            @Override
            public void fail(String code, String message) {
                dismissLoading();
            
                showToast(message);
            }
        });
    }

}
