// Stand-in for AndroidUtilCode's DeviceUtils: the device model and Android release from Build.
package com.blankj.utilcode.util;

import android.os.Build;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * The Android release name, e.g. "9".
     */
    public static String getSDKVersionName() {
        return Build.VERSION.RELEASE;
    }
}
