/*
 * Opens a file in a web view by wrapping the URL passed to show(), percent-encoded, as the furl
 * parameter of a document-viewer address, with a fixed fallback address when no URL was given.
 */
package com.zennomex.yunshanhealth.view.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zennomex.yunshanhealth.base.BaseWebViewActivity;

public class LookFileWebViewActivity extends BaseWebViewActivity {
    public static void show(Context context, String url) {
        Intent intent = new Intent(context, LookFileWebViewActivity.class);
        intent.putExtra("id", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBundleUrl();
    }

    private String mUrl;

    private String getBundleUrl() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("id")) {
                mUrl = bundle.getString("id");
                // Uri.encode escapes the file URL so its own '?' and '&' characters cannot break
                // the outer query string.
                return  "http://ow365.cn/?i=YOUR_OW365_ID&furl="+ Uri.encode(mUrl);
            }
        }
        return "http://www.sina.com";
    }

    @Override
    public String getUrl() {
        return getBundleUrl();
    }
}
