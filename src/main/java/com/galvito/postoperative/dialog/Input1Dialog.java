/*
 * A chainable text-input dialog with an optional title, message, input field, an extra "get"
 * button, and up to two action buttons. builder() inflates the layout with every optional view
 * hidden; each setter fills in its text and sets a show flag. show() then calls setLayout(), which
 * makes only the flagged parts visible and adds defaults where nothing was configured. The
 * positive and negative buttons close the soft keyboard, call the caller's listener, and then
 * dismiss the dialog.
 */
package com.galvito.postoperative.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrenix.library.utils.KeyBoardUtils;
import com.galvito.postoperative.R;

public class Input1Dialog {

    private Context mContext;
    private Dialog mDialog;
    private Display display;

    private LinearLayout mLinearLayout;
    private TextView mTextViewTitle;
    private TextView mTextViewMessage;
    private TextView mButtonOk;
    private TextView mButtonCancel;
    private ImageView mImageViewLine;
    private TextView mTextViewCheck;
    private EditText mEditTextInput;
    private TextView mTextViewGet;

    /**
     * These flags are set only by the setters and read only in setLayout, so they take effect the
     * next time show() is called.
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;
    private boolean showInput = false;

    public Input1Dialog(Context context) {
        mContext = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must run before any setter, because it creates every view and the Dialog; it returns this
     * for chaining.
     */
    public Input1Dialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_alert_input1, null);

        // 获取自定义Dialog布局中的控件
        mLinearLayout = view.findViewById(R.id.linearLayout_bg);
        mTextViewTitle = view.findViewById(R.id.textView_title);
        mTextViewTitle.setVisibility(View.GONE);
        mTextViewMessage = view.findViewById(R.id.textView_msg);
        mTextViewMessage.setVisibility(View.GONE);
        mButtonCancel = view.findViewById(R.id.button_neg);
        mButtonCancel.setVisibility(View.GONE);
        mButtonOk = view.findViewById(R.id.button_pos);
        mButtonOk.setVisibility(View.GONE);
        mImageViewLine = view.findViewById(R.id.imageView_line);
        mImageViewLine.setVisibility(View.GONE);

        mTextViewCheck = view.findViewById(R.id.textView_check);
        // The check view starts with the selected drawable on its start side.
        mTextViewCheck.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.save_check_select, 0, 0, 0);

        mEditTextInput = view.findViewById(R.id.editText_input);
        mEditTextInput.setVisibility(View.GONE);
        // Unlike the other optional views, the get button is not hidden here, so it stays visible
        // whether or not setGetButton is called.
        mTextViewGet = view.findViewById(R.id.textView_get);

        // 定义Dialog布局和参数
        mDialog = new Dialog(mContext, R.style.AlertDialogStyle);
        mDialog.setContentView(view);
        // 设置点击其他地方不消失
        mDialog.setCanceledOnTouchOutside(false);

        // The card is 70% of the display width; for example, a 720-pixel display gives 504 pixels.
        mLinearLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT));

        setCancelable(false);

        return this;
    }

    public Input1Dialog setTitle(String title) {
        showTitle = true;
        // An empty title falls back to "提示".
        if ("".equals(title)) {
            mTextViewTitle.setText("提示");
        } else {
            mTextViewTitle.setText(title);
        }
        return this;
    }

    public Input1Dialog setMessage(String message) {
        showMsg = true;
        if ("".equals(message)) {
            mTextViewMessage.setText("内容");
        } else {
            mTextViewMessage.setText(message);
        }
        return this;
    }

    /**
     * Returns the live input field, so callers can read its text inside their positive-button
     * listener before the dialog is dismissed.
     */
    public EditText getEditText() {
        return mEditTextInput;
    }


    public Input1Dialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);

        return this;
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    /**
     * The cursor is placed at the end of the value; for example, "abc" puts it at index 3, and a
     * null value puts it at 0.
     */
    public Input1Dialog setInput(String hint, String value) {
        showInput = true;
        mEditTextInput.setText(value);
        mEditTextInput.setHint(hint);
        mEditTextInput.setSelection(value == null ? 0 : value.length());
        return this;
    }

    /**
     * Unlike the positive and negative buttons, this button neither closes the keyboard nor
     * dismisses the dialog.
     */
    public Input1Dialog setGetButton(String text, final View.OnClickListener listener) {
        mTextViewGet.setText(text);
        mTextViewGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
        return this;
    }

    public Input1Dialog setPositiveButton(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        if ("".equals(text)) {
            mButtonOk.setText("确定");
        } else {
            mButtonOk.setText(text);
        }

        mButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is closed while the field is still attached, and the listener runs
                // before dismiss, so it can still read the input text.
                KeyBoardUtils.closeKeyboard(mContext, mEditTextInput);
                listener.onClick(v);
                mDialog.dismiss();
            }
        });
        return this;
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public Input1Dialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        if ("".equals(text)) {
            mButtonCancel.setText("取消");
        } else {
            mButtonCancel.setText(text);
        }
        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.closeKeyboard(mContext, mEditTextInput);
                listener.onClick(v);
                mDialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Resolves visibility from the flags. With no title and no message, it shows a default "提示"
     * title; with no buttons, it shows a default "确定" button that only dismisses. The divider line
     * is shown only when both buttons are present.
     */
    private void setLayout() {
        if (!showTitle && !showMsg) {
            mTextViewTitle.setText("提示");
            mTextViewTitle.setVisibility(View.VISIBLE);
        }

        if (showTitle) {
            mTextViewTitle.setVisibility(View.VISIBLE);
        }

        if (showMsg) {
            mTextViewMessage.setVisibility(View.VISIBLE);
        }

        if (showInput) {
            mEditTextInput.setVisibility(View.VISIBLE);
            mEditTextInput.setFocusable(true);
            mEditTextInput.setFocusableInTouchMode(true);
        }

        if (!showPosBtn && !showNegBtn) {
            mButtonOk.setText("确定");
            mButtonOk.setVisibility(View.VISIBLE);
            mButtonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
        }

        if (showPosBtn && showNegBtn) {
            mButtonOk.setVisibility(View.VISIBLE);
            mButtonCancel.setVisibility(View.VISIBLE);
            mImageViewLine.setVisibility(View.VISIBLE);
        }

        if (showPosBtn && !showNegBtn) {
            mButtonOk.setVisibility(View.VISIBLE);
        }

        if (!showPosBtn && showNegBtn) {
            mButtonCancel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * setLayout() runs on every call, so setters used between two show() calls take effect; a
     * BadTokenException is printed and swallowed.
     */
    public void show() {
        try {
            setLayout();

            if (mDialog != null) {
                mDialog.show();
            }
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }
}
