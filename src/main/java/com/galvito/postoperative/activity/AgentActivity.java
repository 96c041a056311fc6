/*
 * Shows a web page inside the activity with AgentWeb: onBundle reads the title, url and content
 * extras, and init sets the toolbar title, embeds the web view in the layout's LinearLayout and
 * loads the url, or renders the content string as HTML when no url was passed. init reads the
 * fields onBundle fills, so they must be set before it runs.
 */
package com.galvito.postoperative.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.selrenix.library.utils.CharUtils;
import com.galvito.postoperative.R;
import com.galvito.postoperative.app.BaseActivity;

public class AgentActivity extends BaseActivity {

  protected AgentWeb mAgentWeb;
  private LinearLayout mLinearLayout;
  private String mTitle;
  private String mUrl;
  private String mContent;

  @Override
  protected void onBundle(Bundle bundle) {
    mTitle = bundle.getString("title");
    // Defaults to null so that a missing url extra sends init down the inline-content path.
    mUrl = bundle.getString("url", null);
    mContent = bundle.getString("content");
  }

  @Override
  protected void init(Bundle bundle) {
    initToolbar(mTitle);

    mLinearLayout = (LinearLayout) this.findViewById(R.id.linearLayout);

    // The -1, -1 layout params are MATCH_PARENT on both sides, so the web view fills its
    // container.
    mAgentWeb = AgentWeb.with(this)//传入Activity
        .setAgentWebParent(mLinearLayout, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件
        .useDefaultIndicator()// 使用默认进度条
        .setMainFrameErrorView(R.layout.agentweb_error_page, -1)//设置 主框架 错误页面
        .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)//严格模式
        .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他页面时，弹窗质询用户前往其他应用
        .interceptUnkownUrl() //拦截找不到相关页面的URL
        .createAgentWeb()//创建AgentWeb
        .ready().go(mUrl);

    // go has already been called with mUrl; when CharUtils.isNull reports it missing, the content
    // extra is loaded as UTF-8 HTML with no base URL.
    if (CharUtils.isNull(mUrl)) {
      mAgentWeb.getUrlLoader().loadDataWithBaseURL(null, mContent, "text/html", "UTF-8", null);//加载需要显示的网页
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_agent;
  }

}
