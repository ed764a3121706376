/*
 * Empty subclass; all WeChat callback handling comes from the inherited Umeng activity.
 */
package com.zennomex.yunshanhealth.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
