// Stand-in for AndroidUtilCode's SPUtils: reads and writes one SharedPreferences file of the
// application ("spUtils" unless named).
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SPUtils {
    private final String mName;
    private final int mMode;

    private SPUtils(String name, int mode) {
        mName = name;
        mMode = mode;
    }

    public static SPUtils getInstance() {
        return getInstance(Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(int mode) {
        return getInstance("spUtils", mode);
    }

    public static SPUtils getInstance(String name, int mode) {
        return new SPUtils(name, mode);
    }

    public int getInt(String key, int defaultValue) {
        return sp().getInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return sp().getString(key, defaultValue);
    }

    public void put(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    /**
     * Writes synchronously when isCommit is true, otherwise in the background.
     */
    public void put(String key, String value, boolean isCommit) {
        SharedPreferences.Editor editor = sp().edit().putString(key, value);
        if (isCommit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    // Looked up on each use, so an instance kept in a static field follows the current application.
    private SharedPreferences sp() {
        return Utils.getApp().getSharedPreferences(mName, mMode);
    }
}
