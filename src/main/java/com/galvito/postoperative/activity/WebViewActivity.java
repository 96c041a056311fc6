/*
 * Shows a page under a toolbar title, loading the bundle's "url" when one is given and otherwise
 * rendering its "content" HTML directly. JavaScript is on, file access is off and caching is
 * disabled. Network images are held back until each page finishes loading.
 */
package com.galvito.postoperative.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selrenix.library.utils.CharUtils;
import com.galvito.postoperative.R;
import com.galvito.postoperative.app.BaseActivity;

public class WebViewActivity extends BaseActivity {
    private String mTitle;
    private String mUrl;
    private String mUrlFile;
    private String mContent;

    private WebView mWebView;

    @Override
    protected void onBundle(Bundle bundle) {
        mTitle = bundle.getString("title");
        // Null when the bundle has no url, which selects the content branch below.
        mUrl = bundle.getString("url", null);
        mContent = bundle.getString("content");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initToolbar(mTitle);
        mWebView = (WebView)findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowFileAccess(false);
        // Every load fetches from the network and ignores the cache.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Followed links stay inside this WebView rather than handing off to another app;
                // only http and https links are loaded.
                String scheme = Uri.parse(url).getScheme();
                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                    view.loadUrl(url);
                }
                // Returning true for every url cancels the original navigation, so accepted links
                // load only through the loadUrl call above.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Skips setting changes once the screen is closing.
                if (isFinishing()) {
                    return;
                }
                // Network images stay blocked while the page loads, so text appears first.
                mWebView.getSettings().setBlockNetworkImage(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (isFinishing()) {
                    return;
                }
                // Unblocking here lets the images that were held back load.
                mWebView.getSettings().setBlockNetworkImage(false);
            }
        });

        // 有链接时加载链接，否则直接显示内容
        if (!CharUtils.isNull(mUrl))
            mWebView.loadUrl(mUrl);
        else mWebView.loadDataWithBaseURL("about:blank", mContent, "text/html", "UTF-8", "");
    }
}
