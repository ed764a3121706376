package com.zennomex.yunshanhealth.utils;

/**
 * Keeps the push client id in the app's default preferences.
 */
public class SPUtils {

    private static final String PUSH_ID = "push_id";

    public static void savePushId(String pushId) {
        com.blankj.utilcode.util.SPUtils.getInstance().put(PUSH_ID, pushId, true);
    }

    public static String getPushId() {
        return com.blankj.utilcode.util.SPUtils.getInstance().getString(PUSH_ID, "");
    }
}
