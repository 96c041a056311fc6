/*
 * Shows a modal dialog with an optional title, message, text input field and up to two buttons,
 * 70% of the screen width. After construction, builder() inflates the layout and creates the
 * Dialog with every part hidden; setters fill views and raise show flags, and show() runs
 * setLayout() to make the flagged parts visible before the window appears. When an input is set,
 * setLayout() focuses it and opens the soft keyboard, and each caller-supplied button closes the
 * keyboard, runs the listener and dismisses. getEditText() exposes the field so listeners can read
 * what was typed.
 */
package com.selrenix.library.dialog;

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

import com.selrenix.library.R;
import com.selrenix.library.utils.KeyBoardUtils;

/**
 * Toast输入样式dialog
 *
 * <pre>
 * 功能：
 *%  1、进入：    dialog = new ToastInputDialog(this).builder().setTitle().setMessage();
 *%  2、退出：    若在onPause调用，需要使用：    dialog.dismiss();
 * <pre>
 */
public class ToastInputDialog {

    private Context mContext;// 上下文
    private Dialog mDialog;// dialog
    private LinearLayout mLinearLayout;// 底图
    private TextView mTextViewTitle;// 标题
    private TextView mTextViewMessage;// 内容
    private EditText mEditTextInput;// 输入内容
    private TextView mButtonCancel;// 取消、左边按钮、底部按钮
    private TextView mButtonOk;// 右边按钮
    private ImageView mImageViewLine;// 中间线
    /**
     * Default display of the context; builder() takes 70% of its width for the background, e.g.
     * 1080 px gives 756 px.
     */
    private Display display;// 屏幕

    private boolean showTitle = false;// 是否显示标题
    private boolean showMsg = false;// 是否显示内容
    private boolean showPosBtn = false;// 是否显示确定按钮
    private boolean showNegBtn = false;// 是否显示取消按钮
    /**
     * Raised only by setInput(); without it the input field stays GONE and the keyboard is never
     * opened.
     */
    private boolean showInput = false;// 是否显示输入框

    /**
     * No views exist yet; builder() must run before any setter, isShowing() or show().
     */
    public ToastInputDialog(Context context) {
        this.mContext = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }// 构造方法

    /**
     * 弹出dialog
     *
     * @return
     */
    public ToastInputDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_alert_toast_input, null);

        // 获取自定义Dialog布局中的控件
        mLinearLayout = (LinearLayout) view.findViewById(R.id.linearLayout_bg);
        // All parts, the input field included, start GONE so setLayout() alone decides what is
        // visible.
        mTextViewTitle = (TextView) view.findViewById(R.id.textView_title);
        mTextViewTitle.setVisibility(View.GONE);
        mTextViewMessage = (TextView) view.findViewById(R.id.textView_msg);
        mTextViewMessage.setVisibility(View.GONE);
        mButtonCancel = (TextView) view.findViewById(R.id.button_neg);
        mButtonCancel.setVisibility(View.GONE);
        mButtonOk = (TextView) view.findViewById(R.id.button_pos);
        mButtonOk.setVisibility(View.GONE);
        mImageViewLine = (ImageView) view.findViewById(R.id.imageView_line);
        mImageViewLine.setVisibility(View.GONE);
        mEditTextInput = (EditText) view.findViewById(R.id.editText_input);
        mEditTextInput.setVisibility(View.GONE);

        // 定义Dialog布局和参数
        mDialog = new Dialog(mContext, R.style.AlertDialogStyle);
        mDialog.setContentView(view);
        // Outside taps do not close it, and setCancelable(false) below blocks the back key as
        // well.
        mDialog.setCanceledOnTouchOutside(false);// 是否点击外部关闭

        // 调整dialog背景大小
        mLinearLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.7), FrameLayout.LayoutParams.WRAP_CONTENT));

        // mDialog has just been created, which this call needs; callers may turn cancelling back
        // on afterwards.
        setCancelable(false);

        return this;
    }

    /**
     * 标题
     *
     * @param title
     * @return
     */
    public ToastInputDialog setTitle(String title) {
        showTitle = true;
        // An empty title gives a default title text; any other value is passed to setText
        // unchanged.
        if ("".equals(title)) {
            mTextViewTitle.setText("提示");
        } else {
            mTextViewTitle.setText(title);
        }
        return this;
    }

    /**
     * 信息
     *
     * @param message
     * @return
     */
    public ToastInputDialog setMessage(String message) {
        showMsg = true;
        // Same empty-string fallback as setTitle, with a default message text.
        if ("".equals(message)) {
            mTextViewMessage.setText("内容");
        } else {
            mTextViewMessage.setText(message);
        }
        return this;
    }

    /**
     * 是否可以取消
     *
     * @param cancel
     * @return
     */
    public ToastInputDialog setCancelable(boolean cancel) {
        // Needs builder() first, since mDialog is created there.
        mDialog.setCancelable(cancel);
        return this;
    }

    /**
     * 是否正在显示
     *
     * @return
     */
    public boolean isShowing() {
        // Needs builder() first; reports the state of the underlying Dialog.
        return mDialog.isShowing();
    }

    /**
     * 设置正面按钮
     *
     * @param text
     * @param listener
     * @return
     */
    public ToastInputDialog setPositiveButton(final String text, final View.OnClickListener listener) {
        showPosBtn = true;
        if ("".equals(text)) {
            mButtonOk.setText("确定");
        } else {
            mButtonOk.setText(text);
        }
        // The wrapper closes the keyboard, then runs the caller's listener, then dismisses;
        // because dismissal comes last, the listener can still read the typed text through
        // getEditText(). The listener must not be null.
        mButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyBoardUtils.closeKeyboard(mContext, mEditTextInput);
                listener.onClick(view);
                mDialog.dismiss();
            }
        });
        return this;
    }

    /**
     * 关闭
     */
    public void dismiss() {
        // The null check lets this run from onPause even when builder() never ran.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * 设置负面按钮
     *
     * @param text
     * @param listener
     * @return
     */
    public ToastInputDialog setNegativeButton(final String text, final View.OnClickListener listener) {
        showNegBtn = true;
        if ("".equals(text)) {
            mButtonCancel.setText("取消");
        } else {
            mButtonCancel.setText(text);
        }
        // Same close-keyboard, listener, dismiss order as the positive button.
        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyBoardUtils.closeKeyboard(mContext, mEditTextInput);
                listener.onClick(view);
                mDialog.dismiss();
            }
        });
        return this;
    }

    /**
     * 输入框信息
     *
     * @param hint     提示文字
     * @param content  内容
     * @return
     */
    public ToastInputDialog setInput(String hint, String content) {
        showInput = true;
        // The text is set before the selection, since setSelection needs an index inside the
        // current text.
        mEditTextInput.setText(content);
        mEditTextInput.setHint(hint);
        // Puts the cursor after the given text: content "abc" gives index 3, and null content
        // gives 0.
        mEditTextInput.setSelection(content == null ? 0 : content.length());
        return this;
    }

    /**
     * Returns the same field that setInput() fills; it is null until builder() has run.
     */
    public EditText getEditText() {
        return mEditTextInput;
    }

    /**
     * 设置布局
     */
    private void setLayout() {
        // With neither a title nor a message set, a default title is shown.
        if (!showTitle && !showMsg) { // 标题和信息都没有显示
            mTextViewTitle.setText("提示");
            mTextViewTitle.setVisibility(View.VISIBLE);
        }

        if (showTitle) { // 标题已经设置内容（显示）
            mTextViewTitle.setVisibility(View.VISIBLE);
        }

        if (showMsg) { // 信息已经设置内容（显示）
            mTextViewMessage.setVisibility(View.VISIBLE);
        }

        if (showInput) {
            mEditTextInput.setVisibility(View.VISIBLE);
            // The field is made focusable before requestFocus(), which returns without focusing a
            // view that cannot take focus.
            mEditTextInput.setFocusable(true);
            mEditTextInput.setFocusableInTouchMode(true);
            mEditTextInput.requestFocus();
            // This runs inside setLayout(), before mDialog.show(), so the keyboard is requested
            // while the dialog window is still being shown.
            KeyBoardUtils.openKeyboard(mContext, mEditTextInput);
        }

        // With no buttons configured, one default button is shown whose listener only dismisses;
        // this listener is set again on every show().
        if (!showPosBtn && !showNegBtn) {
            mButtonOk.setText("确定");
            mButtonOk.setVisibility(View.VISIBLE);
            mButtonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                }
            });
        }

        // With both buttons, the divider line between them is shown too; button backgrounds are
        // left as the layout defines them.
        if (showPosBtn && showNegBtn) {
            mButtonOk.setVisibility(View.VISIBLE);
            mButtonCancel.setVisibility(View.VISIBLE);
            mImageViewLine.setVisibility(View.VISIBLE);
        }

        // With one button configured, only that one becomes visible.
        if (showPosBtn && !showNegBtn) {
            mButtonOk.setVisibility(View.VISIBLE);
        }

        if (!showPosBtn && showNegBtn) {
            mButtonCancel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示dialog
     */
    public void show() {
        // setLayout() runs on every call, so setters used after an earlier show() apply now; a
        // BadTokenException from an invalid window token is only logged, and the dialog stays
        // hidden.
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
