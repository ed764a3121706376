// Stand-in for AgentWeb's DefaultWebClient: the WebViewClient that AgentWeb installs. It passes
// http(s) links and page starts on to the app's client, covers the page with the main-frame error
// layout when the main frame fails (a tap on it reloads), and asks before it opens a link that is
// not http(s) in another app; such links that no app can open are dropped when
// interceptUnkownUrl() was set.
package com.just.agentweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class DefaultWebClient extends WebViewClient {
    private final Activity mActivity;
    private final WebViewClient mDelegate;
    private final ViewGroup mFrame;
    private final int mErrorLayout;
    private final boolean mInterceptUnknownUrl;
    private View mErrorView;

    DefaultWebClient(Activity activity, WebViewClient delegate, ViewGroup frame, int errorLayout,
                     boolean interceptUnknownUrl) {
        mActivity = activity;
        mDelegate = delegate;
        mFrame = frame;
        mErrorLayout = errorLayout;
        mInterceptUnknownUrl = interceptUnknownUrl;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String scheme = request.getUrl().getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            return mDelegate.shouldOverrideUrlLoading(view, request);
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
        if (intent.resolveActivity(mActivity.getPackageManager()) == null) {
            return mInterceptUnknownUrl;
        }
        new AlertDialog.Builder(mActivity)
                .setTitle("提示")
                .setMessage("是否离开当前页面，打开其他应用？")
                .setNegativeButton("取消", null)
                .setPositiveButton("打开", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mActivity.startActivity(intent);
                    }
                })
                .show();
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mDelegate.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
        if (!request.isForMainFrame()) {
            return;
        }
        if (mErrorView == null) {
            mErrorView = LayoutInflater.from(mActivity).inflate(mErrorLayout, mFrame, false);
            mErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFrame.removeView(mErrorView);
                    view.reload();
                }
            });
        }
        if (mErrorView.getParent() == null) {
            mFrame.addView(mErrorView);
        }
    }

    /** How to open a link that is not http(s); the app asks (ASK). */
    public enum OpenOtherPageWays {
        ASK
    }
}
