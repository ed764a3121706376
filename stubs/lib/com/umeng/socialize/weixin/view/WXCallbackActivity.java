// Stand-in for WXCallbackActivity of the Umeng share SDK (com.umeng.socialize): the activity that
// WeChat calls back after a share. Part of a plain stand-in for the share service: no WeChat
// answer exists, so it only closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
