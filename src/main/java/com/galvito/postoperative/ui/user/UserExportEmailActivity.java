/*
 * Collects an email address and asks the server to send the chosen party's information to it. A
 * click on next checks that the input is non-empty and matches checkEmail's pattern, then opens a
 * confirmation dialog. Only the dialog's positive button calls sendInfoToMailbox, which sends
 * partyId with the field's current text. On success it opens the completion screen and finishes
 * itself; on failure it shows the server's message.
 */
package com.galvito.postoperative.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selrenix.library.dialog.ToastDialog;
import com.selrenix.library.http.CallBack;
import com.selrenix.library.mod.EmptyBean;
import com.galvito.postoperative.R;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.model.LoginModel;
import com.galvito.postoperative.ui.complete.EmailCompleteActivity;
import com.galvito.postoperative.utils.Commons;

public class UserExportEmailActivity extends BaseActivity {

    EditText mEditTextEmail;
    Button mButtonNext;

    private String partyId = "";
    LoginModel.UserInfo userInfo;

    @Override
    protected void init(Bundle savedInstanceState) {
        userInfo = Commons.getUserInfo();
        // The export targets the "partyId" extra, as the profile screen before it showed, or the
        // logged-in user's id when there are no extras.
        if (getIntent() != null && getIntent().getExtras() != null) {
            partyId = getIntent().getExtras().getString("partyId");
        } else if (userInfo != null) {
            partyId = userInfo.getId();
        }
        initToolbar("个人信息导出");
        initView();
    }

    private void initView() {
        mEditTextEmail = findViewById(R.id.editText_email);
        mButtonNext = findViewById(R.id.button_next);
        mButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = mEditTextEmail.getText().toString();
                // The empty check comes first so a blank field gets its own message instead of the
                // format error.
                if (TextUtils.isEmpty(email)) {
                    showToast("请填写邮箱地址");
                } else if (!checkEmail(email)) {
                    showToast("请填写正确格式的邮箱地址");
                } else {
                    showDialog();
                }
            }
        });
    }

    private void showDialog() {
        ToastDialog toastDialog = new ToastDialog(this).builder()
                .setTitle("确认信息")
                .setMessage("请核对您的邮箱地址是否正确")
                .setPositiveButton("确认并发送", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendInfoToMailbox();
                    }
                })
                .setNegativeButton("取消发送", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        if (!toastDialog.isShowing()) {
            toastDialog.show();
        }
    }

    private void sendInfoToMailbox() {
        showLoading("正在发送……");
        // The address is read from the field again here, not passed along from the click handler.
        Api.USER_API.sendInfoToMailbox(partyId, mEditTextEmail.getText().toString()).enqueue(new CallBack<EmptyBean>() {
            @Override
            public void success(EmptyBean entity) {
                dismissLoading();
                startActivity(EmailCompleteActivity.class);
                // Finishing removes this form from the back stack, so going back from the
                // completion screen does not reopen it.
                finish();
            }

            @Override
            public void fail(String code, String msg) {
                dismissLoading();
                showToast(msg);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_export_email;
    }

    public boolean checkEmail(String email) {
        String EMAIL_STRING = "^[a-zA-Z0-9_.+-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$";
        if (email.matches(EMAIL_STRING)) {
            return true;
        } else {
            return false;
        }
    }
}
