/** Stand-in for AgentWeb (com.just.agentweb, not served here), not the library's code: only what the app calls. */
package com.just.agentweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.net.URISyntaxException;

/**
 * A WebView placed in the given parent, with a thin progress bar on top, an error page shown in
 * its place when the main page fails to load (a tap on it reloads), and links to other apps
 * asked about before they leave the page.
 */
public class AgentWeb {

    /** How JavaScript interfaces are checked; the app adds none, so no mode changes the page. */
    public enum SecurityType {
        STRICT_CHECK
    }

    private final WebView webView;

    private AgentWeb(Builder b) {
        Activity activity = b.activity;
        FrameLayout frame = new FrameLayout(activity);
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        final View errorView = b.errorLayout == 0 ? null
                : LayoutInflater.from(activity).inflate(b.errorLayout, frame, false);
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
            View reload = b.errorClickId == -1 ? errorView : errorView.findViewById(b.errorClickId);
            reload.setOnClickListener(v -> webView.reload());
            frame.addView(errorView);
        }
        final ProgressBar progress = b.indicator ? new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal) : null;
        if (progress != null) {
            frame.addView(progress, new FrameLayout.LayoutParams(-1,
                    (int) (3 * activity.getResources().getDisplayMetrics().density)));
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    progress.setProgress(newProgress);
                    progress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                }
            });
        }
        webView.setWebViewClient(new WebViewClient() {
            private boolean failed;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                failed = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Called for the main page only.
                failed = true;
                if (errorView != null) {
                    errorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!failed && errorView != null) {
                    errorView.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                return openOtherApp(b, url);
            }
        });
        b.parent.addView(frame, b.params);
    }

    /**
     * A link with another scheme: an app that handles it is opened after the user agrees; a link
     * no app handles is kept from the WebView when unknown links are intercepted.
     */
    private static boolean openOtherApp(Builder b, String url) {
        final Intent intent;
        try {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            return b.interceptUnknown;
        }
        if (b.activity.getPackageManager().resolveActivity(intent, 0) == null) {
            return b.interceptUnknown;
        }
        if (b.openWays == DefaultWebClient.OpenOtherPageWays.ASK) {
            new AlertDialog.Builder(b.activity)
                    .setMessage("是否离开当前页面，前往其他应用？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("前往", (dialog, which) -> b.activity.startActivity(intent))
                    .show();
        } else {
            b.activity.startActivity(intent);
        }
        return true;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** Returns this; the page is loaded by {@link #go}. */
    public AgentWeb ready() {
        return this;
    }

    /** Loads url; a null or empty url loads nothing. */
    public AgentWeb go(String url) {
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return this;
    }

    /** The WebView, which loads URLs and HTML text. */
    public WebView getUrlLoader() {
        return webView;
    }

    /** Collects the settings of an {@link AgentWeb}. */
    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams params;
        private boolean indicator;
        private int errorLayout;
        private int errorClickId = -1;
        private DefaultWebClient.OpenOtherPageWays openWays;
        private boolean interceptUnknown;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
            this.parent = parent;
            this.params = params;
            return this;
        }

        /** Shows a thin progress bar over the top of the page while it loads. */
        public Builder useDefaultIndicator() {
            indicator = true;
            return this;
        }

        /** The page shown when the main page fails; a tap on clickId (-1: anywhere) reloads. */
        public Builder setMainFrameErrorView(int layoutRes, int clickId) {
            errorLayout = layoutRes;
            errorClickId = clickId;
            return this;
        }

        public Builder setSecurityType(SecurityType type) {
            return this;
        }

        public Builder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            openWays = ways;
            return this;
        }

        /** Keeps links that no app can open from loading in the WebView. */
        public Builder interceptUnkownUrl() {
            interceptUnknown = true;
            return this;
        }

        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }
}
