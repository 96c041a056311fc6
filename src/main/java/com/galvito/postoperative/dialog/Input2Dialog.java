/*
 * Builds a modal dialog with a title, a message, two text inputs each paired with a check toggle,
 * an extra action text and up to two buttons. Callers construct it, call builder() to inflate the
 * layout and hide the optional parts, chain the setters, then call show(). Each setter records a
 * show flag and fills its view. setLayout(), run from show(), turns those flags into visibility.
 * The two toggles share the isCheck1/isCheck2 state, which keeps at least one of them selected,
 * and a cleared toggle empties and disables its input.
 */
package com.galvito.postoperative.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrenix.library.utils.KeyBoardUtils;
import com.galvito.postoperative.R;

public class Input2Dialog {

    private Context mContext;
    private Dialog mDialog;
    private LinearLayout mLinearLayout;
    private TextView mTextViewTitle;
    private TextView mTextViewMessage;
    private TextView mTextViewGet;
    private EditText mEditTextInput1;
    private EditText mEditTextInput2;
    private TextView mButtonCancel;
    private TextView mButtonOk;
    private ImageView mImageViewLine;
    /**
     * Read once in the constructor; builder() uses its width to size the dialog.
     */
    private Display display;
    /**
     * Set by the setters and read by setLayout(); any flag left false keeps its view gone, apart
     * from the defaults chosen there.
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;
    private boolean showInput1 = false;
    private boolean showInput2 = false;
    /**
     * Starting with only the second toggle checked is why the toggles run in setLayout() end with
     * only the first one checked.
     */
    private boolean isCheck1 = false;
    private boolean isCheck2 = true;

    private TextView mTextViewCheck1;
    private TextView mTextViewCheck2;

    public Input2Dialog(Context context) {
        mContext = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must run right after the constructor, because every setter and show() use the views and the
     * dialog created here.
     */
    @SuppressLint("InflateParams")
    public Input2Dialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_alert_input2, null);

        // 获取自定义Dialog布局中的控件
        mLinearLayout = view.findViewById(R.id.linearLayout_bg);

        // Optional parts start hidden; setLayout() reveals only those whose setter was called.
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

        mEditTextInput1 = view.findViewById(R.id.editText_input1);
        mEditTextInput1.setVisibility(View.GONE);

        mEditTextInput2 = view.findViewById(R.id.editText_input2);
        mEditTextInput2.setVisibility(View.GONE);

        mTextViewCheck1 = view.findViewById(R.id.textView_check1);
        mTextViewCheck2 = view.findViewById(R.id.textView_check2);
        mTextViewGet = view.findViewById(R.id.textView_get);

        // 定义Dialog布局和参数
        mDialog = new Dialog(mContext, R.style.AlertDialogStyle);
        mDialog.setContentView(view);
        // Outside touches do not dismiss the dialog, and setCancelable(false) below also blocks
        // the back key. The background is sized to 70% of the display width with wrapped height,
        // e.g. 1080 px gives (int) 756.0 = 756 px.
        mDialog.setCanceledOnTouchOutside(false);

        // 调整dialog背景大小
        mLinearLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.7), LinearLayout.LayoutParams.WRAP_CONTENT));

        // 禁止返回键取消
        setCancelable(false);

        // A tap goes through check(), which may ignore it to keep one toggle selected.
        mTextViewCheck1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check(1);
            }
        });

        mTextViewCheck2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check(2);
            }
        });

        return this;
    }

    /**
     * Index 1 or 2 picks a toggle; any other index does nothing. A toggle flips only if the other
     * one is checked or this one is unchecked, so the last checked toggle cannot be cleared: with
     * isCheck1 true and isCheck2 false, check(1) changes nothing. Clearing shows the normal icon,
     * empties the input and disables it. Setting shows the selected icon, enables the input and
     * focuses it.
     */
    public void check(int index) {
        if (index == 1) {
            if (isCheck2 || !isCheck1) {
                if (isCheck1) {
                    isCheck1 = false;
                    mTextViewCheck1.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.save_check_normal, 0, 0, 0);
                    mEditTextInput1.setText("");
                    mEditTextInput1.setEnabled(false);
                } else {
                    isCheck1 = true;
                    mTextViewCheck1.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.save_check_select, 0, 0, 0);
                    mEditTextInput1.setEnabled(true);
                    mEditTextInput1.requestFocus();
                }
            }
        } else if (index == 2) {
            if (isCheck1 || !isCheck2) {
                if (isCheck2) {
                    isCheck2 = false;
                    mTextViewCheck2.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.save_check_normal, 0, 0, 0);
                    mEditTextInput2.setEnabled(false);
                    mEditTextInput2.setText("");
                } else {
                    isCheck2 = true;
                    mTextViewCheck2.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.save_check_select, 0, 0, 0);
                    mEditTextInput2.setEnabled(true);
                    mEditTextInput2.requestFocus();
                }
            }
        }
    }

    /**
     * After a first show() with input 1 set, getCheck1() returns true and getCheck2() returns
     * false.
     */
    public boolean getCheck1() {
        return isCheck1;
    }

    public boolean getCheck2() {
        return isCheck2;
    }

    /**
     * An empty title is replaced by a fixed default text; any other value, null included, goes to
     * the view unchanged.
     */
    public Input2Dialog setTitle(String title) {
        showTitle = true;
        if ("".equals(title)) {
            mTextViewTitle.setText("提示");
        } else {
            mTextViewTitle.setText(title);
        }
        return this;
    }

    public Input2Dialog setMessage(String msg) {
        showMsg = true;
        if ("".equals(msg)) {
            mTextViewMessage.setText("内容");
        } else {
            mTextViewMessage.setText(msg);
        }
        return this;
    }

    /**
     * Only affects the back key; builder() has already disabled outside touches.
     */
    public Input2Dialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    /**
     * Unlike the buttons, a click here neither hides the keyboard nor dismisses the dialog. This
     * class never changes this view's visibility, so it shows as the layout defines it.
     */
    public Input2Dialog setGetButton(String text, final View.OnClickListener listener) {
        mTextViewGet.setText(text);
        mTextViewGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
        return this;
    }

    /**
     * An empty text falls back to a default label. On click, the keyboard is closed for both
     * inputs, then the listener runs while the dialog is still up, so it can read both inputs, and
     * only then is the dialog dismissed.
     */
    public Input2Dialog setPositiveButton(String text,
                                         final View.OnClickListener listener) {
        showPosBtn = true;
        if ("".equals(text)) {
            mButtonOk.setText("确定");
        } else {
            mButtonOk.setText(text);
        }
        mButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.closeKeyboard(mContext, mEditTextInput1);
                KeyBoardUtils.closeKeyboard(mContext, mEditTextInput2);
                listener.onClick(v);
                mDialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Covers a call made before builder(), while mDialog is still null.
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Same flow as setPositiveButton(), with its own default label, on the cancel button.
     */
    public Input2Dialog setNegativeButton(String text,
                                         final View.OnClickListener listener) {
        showNegBtn = true;
        if ("".equals(text)) {
            mButtonCancel.setText("取消");
        } else {
            mButtonCancel.setText(text);
        }
        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.closeKeyboard(mContext, mEditTextInput1);
                KeyBoardUtils.closeKeyboard(mContext, mEditTextInput2);
                listener.onClick(v);
                mDialog.dismiss();
            }
        });
        return this;
    }

    /**
     * The cursor goes after the default text, e.g. "abc" puts it at 3; a null default puts it at
     * 0. The focus listener installed here does nothing.
     */
    public Input2Dialog setInput1(String placeholder, String defaultText) {
        showInput1 = true;
        mEditTextInput1.setText(defaultText);
        mEditTextInput1.setHint(placeholder);
        mEditTextInput1.setSelection(defaultText == null ? 0 : defaultText.length());
        mEditTextInput1.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        return this;
    }

    public Input2Dialog setInput2(String placeholder, String defaultText) {
        showInput2 = true;
        mEditTextInput2.setText(defaultText);
        mEditTextInput2.setHint(placeholder);
        mEditTextInput2.setSelection(defaultText == null ? 0 : defaultText.length());
        mEditTextInput2.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        return this;
    }

    public EditText getEditText1() {
        return mEditTextInput1;
    }

    public EditText getEditText2() {
        return mEditTextInput2;
    }

    /**
     * Runs on every show(). With neither a title nor a message set, a default title is shown.
     */
    private void setLayout() {
        //默认标题内容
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

        // Showing input 1 also runs both toggles. From the start state (1 off, 2 on), check(1)
        // turns 1 on, and then check(2) turns 2 off, clearing and disabling input 2. A later
        // show() repeats these toggles from whatever state they are in then.
        if (showInput1) {
            mEditTextInput1.setVisibility(View.VISIBLE);
            mEditTextInput1.setFocusable(true);
            mEditTextInput1.setFocusableInTouchMode(true);
            check(1);
            check(2);
        }

        if (showInput2) {
            mEditTextInput2.setVisibility(View.VISIBLE);
            mEditTextInput2.setFocusable(true);
            mEditTextInput2.setFocusableInTouchMode(true);
        }

        // With no button configured, the positive button appears with a default label and only
        // dismisses.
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

        //两个按钮
        if (showPosBtn && showNegBtn) {
            // The divider line appears only when both buttons do.
            mButtonOk.setVisibility(View.VISIBLE);
            mButtonCancel.setVisibility(View.VISIBLE);
            mImageViewLine.setVisibility(View.VISIBLE);
        }

        //一个按钮
        if (showPosBtn && !showNegBtn) {
            mButtonOk.setVisibility(View.VISIBLE);
        }

        if (!showPosBtn && showNegBtn) {
            mButtonCancel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The window manager throws BadTokenException when the host window is no longer valid; here
     * that only prints the stack trace.
     */
    public void show() {
        try {
            setLayout();
            if (mDialog != null){
                mDialog.show();
            }
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }
}
