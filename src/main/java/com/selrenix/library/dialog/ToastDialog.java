/*
 * Builds and shows a modal dialog with an optional title, an optional message and up to two
 * buttons. The caller constructs it, calls builder() to inflate the layout and create the Dialog,
 * chains setters that fill views and raise show flags, then calls show(). Every part starts
 * hidden, and setLayout(), run on each show(), reads the four flags to decide which views become
 * visible and which background each button gets. The flags are only ever set to true, so a part
 * once configured stays shown on later show() calls.
 */
package com.selrenix.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrenix.library.R;

/**
 * Toast样式dialog
 *
 * <pre>
 * 功能：
 *%  1、进入：    dialog = new ToastDialog(this).builder().setTitle().setMessage();
 *%  2、退出：    若在onPause调用，需要使用：    dialog.dismiss();
 * <pre>
 */
public class ToastDialog {

    private Context mContext;// 上下文
    private Dialog mDialog;// dialog
    private LinearLayout mLinearLayout;// 底图
    private TextView mTextViewTitle;// 标题
    private TextView mTextViewMessage;// 内容
    private TextView mButtonCancel;// 取消、左边按钮、底部按钮
    private TextView mButtonOk;// 右边按钮
    private ImageView mImageViewLine;// 中间线
    /**
     * Default display of the context, read in the constructor; builder() sizes the background to
     * 70% of its width, e.g. a 1080 px wide display gives a 756 px wide dialog.
     */
    private Display display;// 屏幕

    /**
     * Each show flag is raised by its matching setter and read by setLayout(); nothing resets
     * them.
     */
    private boolean showTitle = false;// 是否显示标题
    private boolean showMsg = false;// 是否显示内容
    private boolean showPosBtn = false;// 是否显示确定按钮
    private boolean showNegBtn = false;// 是否显示取消按钮

    /**
     * Only the display is looked up here; the views and mDialog stay null until builder() runs, so
     * every setter, isShowing() and show() need builder() first.
     */
    public ToastDialog(Context context) {
        this.mContext = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }// 构造方法

    /**
     * 弹出dialog
     *
     * @return
     */
    public ToastDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_alert_toast, null);

        // 获取自定义Dialog布局中的控件
        mLinearLayout = (LinearLayout) view.findViewById(R.id.linearLayout_bg);
        // Every part starts GONE so that setLayout() alone decides what appears, based on which
        // setters were called.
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

        // 定义Dialog布局和参数
        mDialog = new Dialog(mContext, R.style.AlertDialogStyle);
        mDialog.setContentView(view);
        // Outside taps do not close the dialog, and setCancelable(false) below also blocks the
        // back key, so by default it closes only through its buttons or dismiss().
        mDialog.setCanceledOnTouchOutside(false);// 是否点击外部关闭

        // 调整dialog背景大小
        mLinearLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.7), FrameLayout.LayoutParams.WRAP_CONTENT));

        // This needs mDialog, created just above; a caller may re-enable cancelling by calling
        // setCancelable(true) after builder().
        setCancelable(false);

        return this;
    }

    /**
     * 标题
     *
     * @param title
     * @return
     */
    public ToastDialog setTitle(String title) {
        showTitle = true;
        // An empty title falls back to a default title text; any other value, including null, is
        // passed to setText as given.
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
    public ToastDialog setMessage(String message) {
        // Same empty-string fallback as setTitle, with a default message text.
        showMsg = true;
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
    public ToastDialog setCancelable(boolean cancel) {
        // Works only after builder(), since mDialog is created there.
        mDialog.setCancelable(cancel);
        return this;
    }

    /**
     * 是否正在显示
     *
     * @return
     */
    public boolean isShowing() {
        return mDialog.isShowing();
    }

    /**
     * 设置正面按钮
     *
     * @param text
     * @param listener
     * @return
     */
    public ToastDialog setPositiveButton(final String text, final View.OnClickListener listener) {
        showPosBtn = true;
        if ("".equals(text)) {
            mButtonOk.setText("确定");
        } else {
            mButtonOk.setText(text);
        }
        // The wrapper runs the caller's listener first and then dismisses, so the listener still
        // sees the dialog open; the listener is called unconditionally and so must not be null.
        mButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        // The null check lets dismiss() be called safely from onPause even if builder() never ran.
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
    public ToastDialog setNegativeButton(final String text, final View.OnClickListener listener) {
        showNegBtn = true;
        if ("".equals(text)) {
            mButtonCancel.setText("取消");
        } else {
            mButtonCancel.setText(text);
        }
        // Same run-then-dismiss wrapper as the positive button; this button is the left one of a
        // pair or the only bottom button.
        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
                mDialog.dismiss();
            }
        });
        return this;
    }

    /**
     * 设置布局
     */
    private void setLayout() {
        // With neither a title nor a message set, a default title is shown so the dialog still
        // carries some text.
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

        // With no buttons configured, one default button is shown with the full-width bottom
        // background and a listener that only dismisses; this listener is set again on every
        // show().
        if (!showPosBtn && !showNegBtn) {
            mButtonOk.setText("确定");
            mButtonOk.setVisibility(View.VISIBLE);
            mButtonOk.setBackgroundResource(R.drawable.selector_dialog_bottom);
            mButtonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                }
            });
        }

        // With both buttons, each gets its own side's background and the divider line between them
        // is shown.
        if (showPosBtn && showNegBtn) {
            mButtonOk.setVisibility(View.VISIBLE);
            mButtonOk.setBackgroundResource(R.drawable.selector_dialog_right);
            mButtonCancel.setVisibility(View.VISIBLE);
            mButtonCancel.setBackgroundResource(R.drawable.selector_dialog_left);
            mImageViewLine.setVisibility(View.VISIBLE);
        }

        // A single button, whichever it is, takes the full-width bottom background.
        if (showPosBtn && !showNegBtn) {
            mButtonOk.setVisibility(View.VISIBLE);
            mButtonOk.setBackgroundResource(R.drawable.selector_dialog_bottom);
        }

        if (!showPosBtn && showNegBtn) {
            mButtonCancel.setVisibility(View.VISIBLE);
            mButtonCancel.setBackgroundResource(R.drawable.selector_dialog_bottom);
        }
    }

    /**
     * 显示dialog
     */
    public void show() {
        // setLayout() runs before every show, so setters called after an earlier show() take
        // effect on the next one.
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
