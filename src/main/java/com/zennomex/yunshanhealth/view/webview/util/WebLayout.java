/*
 * Supplies the web view library with a custom layout through IWebLayout. The constructor inflates
 * the layout once and caches both the root LinearLayout and the WebView inside it. Both getters
 * return those cached views, so the library always receives the same instances.
 */
package com.zennomex.yunshanhealth.view.webview.util;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zennomex.yunshanhealth.R;
import com.just.agentweb.IWebLayout;

public class WebLayout  implements  IWebLayout {

    private WebView mWebView = null;
    private Activity mActivity;
   private final LinearLayout mLlinearLayout;
    public WebLayout(Activity activity)
    {
        this.mActivity = activity;
        // A null parent means the XML root's layout parameters are not applied here; the library
        // receives this group through getLayout.
        mLlinearLayout = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.web_layout,null);
        // findViewById returns null if the layout has no view with this id, and getWebView would
        // then return null.
        mWebView = mLlinearLayout.findViewById(R.id.webView);
    }



    @NonNull
    @Override
    public ViewGroup getLayout() {
        return mLlinearLayout;
    }

    /**
     * 注意：必须是原生 WebView
     */
    @Nullable
    @Override
    public WebView getWebView() {
        return  mWebView;
    }


}
