// Stand-in for AgentWeb's IWebLayout: supplies the layout that AgentWeb puts into its parent and the
// WebView inside that layout.
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

public interface IWebLayout {

    ViewGroup getLayout();

    WebView getWebView();
}
