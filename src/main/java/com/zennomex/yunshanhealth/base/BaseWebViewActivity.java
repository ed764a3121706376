/*
 * Activity base that hosts an AgentWeb browser in a layout container and loads the page returned
 * by getUrl. It mirrors page titles into the custom title bar, whose left button closes the
 * screen. Subclasses pick the page by overriding getUrl and can use the exposed collect and share
 * views.
 */
package com.zennomex.yunshanhealth.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.custom.view.CustomTitleBar;
import com.zennomex.yunshanhealth.view.webview.util.WebLayout;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;

/**
 * 使用AgentWeb
 */


public class BaseWebViewActivity extends BaseActivity {
    protected AgentWeb mAgentWeb;
    private LinearLayout mLinearLayout;
    protected LinearLayout mllCollectShare;
    protected LinearLayout mLLCollectNews;
    protected LinearLayout mLLShareNews;
    private CustomTitleBar titleBar;
    protected TextView mTvCollectNews;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_webview);
        mLinearLayout = findViewById(R.id.base_webview_container);
        titleBar = findViewById(R.id.title_bar_webview);
        mllCollectShare = findViewById(R.id.ll_web_collect_share);
        mLLCollectNews = findViewById(R.id.ll_collect_news);
        mLLShareNews = findViewById(R.id.ll_share_news);
        mTvCollectNews = findViewById(R.id.tv_collect_news);
        // Builds the browser to fill the container, with a default progress indicator, the two
        // clients below and an error layout. It uses strict security checking, asks before opening
        // other apps and intercepts unknown schemes, then loads getUrl() at once. The client
        // fields are set at construction, so they are non-null here even though they are declared
        // later.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mLinearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setMainFrameErrorView(R.layout.error_webview,-1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setWebLayout(new WebLayout(this))
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .createAgentWeb()
                .ready()
                .go(getUrl());

        titleBar.setOnTitleClickListener(new CustomTitleBar.TitleOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
    }

    /**
     * Override point; this default page is loaded only when a subclass does not override it.
     */
    public String getUrl() {
        return "https://m.jd.com/";

    }

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Skips the update if the title bar or its title view is missing. Titles that begin
            // with one fixed attachment-viewer prefix show a fixed label instead of the raw text.
            if (titleBar != null&&titleBar.getTitle() != null) {
                if (title.startsWith("http://ow365.cn/")){
                    titleBar.getTitle().setText("查看附件");
                }else {
                    titleBar.getTitle().setText(title);
                }
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }
    };

    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returns the default decision, so the web view handles the navigation itself.
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i("Info", "BaseWebActivity onPageStarted");
        }
    };
}
