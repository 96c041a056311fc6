/*
 * Shows an HTML string inside a WebView in a modal dialog that fills 85% of the screen's width and
 * height, with an optional title and up to two buttons. The caller constructs it, calls builder()
 * to inflate the layout and create the Dialog, then chains setters before show(). setMessage()
 * configures the WebView, installs a client that keeps link navigation inside it and pauses
 * network images while a page loads, then loads the HTML. As in the other dialogs, setters raise
 * show flags and setLayout(), run on each show(), turns those flags into visibility.
 */
package com.selrenix.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrenix.library.R;

/**
 * web样式dialog
 *
 * <pre>
 * 功能：
 *%  1、进入：    dialog = new WebDialog(this).builder().setTitle().setMessage();
 *%  2、退出：    若在onPause调用，需要使用：    dialog.dismiss();
 * <pre>
 */
public class WebDialog {

    private Context mContext;// 上下文
    private Dialog mDialog;// dialog
    private LinearLayout mLinearLayout;// 底图
    private TextView mTextViewTitle;// 标题
    private WebView mWebView;// 内容
    private Button mButtonCancel;// 取消、左边按钮、底部按钮
    private Button mButtonOk;// 右边按钮
    private ImageView mImageViewLine;// 中间线
    /**
     * Default display; builder() takes 85% of both its sides, e.g. a 1080 x 1920 display gives a
     * 918 x 1632 px background.
     */
    private Display display;// 屏幕

    private boolean showTitle = false;// 是否显示标题
    /**
     * Raised by setMessage(); setLayout() reads it to force the web view visible.
     */
    private boolean showMsg = false;// 是否显示内容
    private boolean showPosBtn = false;// 是否显示确定按钮
    private boolean showNegBtn = false;// 是否显示取消按钮

    /**
     * Views and mDialog remain null until builder() runs, so builder() must come first.
     */
    public WebDialog(Context context) {
        this.mContext = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }// 构造方法

    /**
     * 弹出dialog
     *
     * @return
     */
    public WebDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_alert_web, null);

        // 获取自定义Dialog布局中的控件
        mLinearLayout = (LinearLayout) view.findViewById(R.id.linearLayout_bg);
        mTextViewTitle = (TextView) view.findViewById(R.id.textView_title);
        mTextViewTitle.setVisibility(View.GONE);
        // Unlike the other parts, the web view is not set GONE here, so until setLayout() runs it
        // keeps whatever visibility the layout gives it.
        mWebView = (WebView) view.findViewById(R.id.webView);
        mButtonCancel = (Button) view.findViewById(R.id.btn_neg);
        mButtonCancel.setVisibility(View.GONE);
        mButtonOk = (Button) view.findViewById(R.id.btn_pos);
        mButtonOk.setVisibility(View.GONE);
        mImageViewLine = (ImageView) view.findViewById(R.id.imageView_line);
        mImageViewLine.setVisibility(View.GONE);

        // 定义Dialog布局和参数
        mDialog = new Dialog(mContext, R.style.AlertDialogStyle);
        mDialog.setContentView(view);
        // Outside taps do not close the dialog; the cancel call below blocks the back key as well.
        mDialog.setCanceledOnTouchOutside(false);// 是否点击外部关闭

        // 调整dialog背景大小
        mLinearLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), (int) (display.getHeight() * 0.85)));
        // The background has a fixed height rather than wrapping its content, so its children are
        // stacked from the top and any spare space is left at the bottom.
        mLinearLayout.setGravity(Gravity.TOP);

        // Needs mDialog, created above; callers may re-enable cancelling after builder().
        setCancelable(false);

        return this;
    }

    /**
     * 标题
     *
     * @param title
     * @return
     */
    public WebDialog setTitle(String title) {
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
     * @param html
     * @return
     */
    public WebDialog setMessage(String html) {
        // Each call reapplies the settings, replaces the WebViewClient and reloads the given HTML
        // as UTF-8 with about:blank as the base URL, so relative links in the HTML do not resolve
        // to any real site.
        showMsg = true;

        // JavaScript is on, file access is off and the cache is skipped, so the HTML is loaded
        // fresh on every call.
        mWebView.getSettings().setJavaScriptEnabled(true);// 设置与Js交互的权限
        mWebView.getSettings().setAllowFileAccess(false);// 不允许访问文件
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        // 使用自带webview中的webviewclien，以免由于没有取本webView而用intent调用了系统的第三方浏览器
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
                // 即点击网页上的链接，也是跳转到本判断逻辑中
                String scheme = Uri.parse(url).getScheme();
                // Uri.getScheme() returns null for a string with no scheme, and
                // equalsIgnoreCase(null) is false, so such links are ignored.
                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                    view.loadUrl(url);
                }
                // Returning true keeps every link inside this WebView instead of handing it to
                // another app; only http and https links are loaded.
                return true;
            }

            // Network images are blocked while a page loads, but only when the dialog is already
            // showing at the moment loading starts.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // 如果Dialog正在显示，页面加载期间暂停加载网络图片
                if (isShowing()) {
                    mWebView.getSettings().setBlockNetworkImage(true);
                }
            }

            // This checks isShowing() again on its own, so a block set at page start is lifted
            // only if the dialog is still showing when loading finishes.
            @Override
            public void onPageFinished(WebView view, String url) {
                // 如果Dialog正在显示，页面加载完成后恢复加载网络图片
                if (isShowing()) {
                    mWebView.getSettings().setBlockNetworkImage(false);
                }
            }

        });

        // WebView加载HTML内容
        mWebView.loadDataWithBaseURL("about:blank", html, "text/html", "UTF-8", "");
        return this;
    }

    /**
     * 是否可以取消
     *
     * @param cancel
     * @return
     */
    public WebDialog setCancelable(boolean cancel) {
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
        // Also called by the WebViewClient callbacks above to decide whether to toggle image
        // blocking.
        return mDialog.isShowing();
    }

    /**
     * 设置正面按钮
     *
     * @param text
     * @param listener
     * @return
     */
    public WebDialog setPositiveButton(final String text, final View.OnClickListener listener) {
        showPosBtn = true;
        if ("".equals(text)) {
            mButtonOk.setText("确定");
        } else {
            mButtonOk.setText(text);
        }
        // Runs the caller's listener first and then dismisses, so the listener sees the dialog
        // still open; the listener must not be null.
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
    public WebDialog setNegativeButton(final String text, final View.OnClickListener listener) {
        showNegBtn = true;
        if ("".equals(text)) {
            mButtonCancel.setText("取消");
        } else {
            mButtonCancel.setText(text);
        }
        // Same run-then-dismiss wrapper as the positive button.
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
        // With neither a title nor a message set, a default title is shown.
        if (!showTitle && !showMsg) { // 标题和信息都没有显示
            mTextViewTitle.setText("提示");
            mTextViewTitle.setVisibility(View.VISIBLE);
        }

        if (showTitle) { // 标题已经设置内容（显示）
            mTextViewTitle.setVisibility(View.VISIBLE);
        }

        // The only place the web view's visibility is set; without a message it keeps its
        // visibility from the layout.
        if (showMsg) { // 信息已经设置内容（显示）
            mWebView.setVisibility(View.VISIBLE);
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

        // With both buttons, the divider line between them is shown too; backgrounds stay as the
        // layout defines them.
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
     * 显示dialog
     */
    public void show() {
        // setLayout() runs on every call, so changes made after an earlier show() apply now; a
        // BadTokenException from an invalid window token is only logged and the dialog stays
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
