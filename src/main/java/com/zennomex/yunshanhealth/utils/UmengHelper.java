/*
 * Wraps Umeng setup and page tracking. init turns on SDK logging and initialises Umeng with the
 * app key and channel, and onResume records the page start and session time.
 */
package com.zennomex.yunshanhealth.utils;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * @description: 友盟帮助类
 */
public class UmengHelper {

    public static void init(Context  context) {
        UMConfigure.setLogEnabled(true);//设置调试模式
        //初始化友盟
        UMConfigure.init(context, "YOUR_UMENG_APPKEY", "umeng",
                1, "");
    }

    public static void onResume(Activity activity) {
        // The page is named by the Activity's simple class name.
        MobclickAgent.onPageStart(activity.getClass().getSimpleName()); //统计页面
        MobclickAgent.onResume(activity);       //统计时长
    }

    public static void onPause(Activity activity) {
    }
}
