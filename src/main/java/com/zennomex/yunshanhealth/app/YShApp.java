/*
 * Application subclass that sets share-platform keys in its constructor. At startup it registers
 * MiPush only when running in the app's main process, then initialises analytics through
 * UmengHelper. It also keeps a process-wide static list of CommParame entries.
 */
package com.zennomex.yunshanhealth.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.zennomex.yunshanhealth.entity.CommParame;
import com.zennomex.yunshanhealth.utils.UmengHelper;
import com.umeng.socialize.PlatformConfig;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;

public class YShApp extends Application {

    private static YShApp yShApp = new YShApp();
    /**
     * Mutable static list shared by the whole process; it starts empty and nothing here fills it.
     */
    public static List<CommParame>commParameList=new ArrayList<>();


    public static YShApp getInstance() {
        return yShApp;
    }

    /**
     * Keys are registered on every construction, including the static instance above, so they are
     * set before onCreate runs.
     */
    public YShApp(){
        //微信分享
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        //QQ分享
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

    }

    @Override
    public void onCreate() {
        super.onCreate();

        //小米订阅消息
        if (shouldInit()) {
            MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }

        UmengHelper.init(this);
    }

    /**
     * Returns true only when a running-process entry matches both this pid and the package name.
     * Secondary processes with other names therefore skip push registration.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
