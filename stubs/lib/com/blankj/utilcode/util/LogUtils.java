// Stand-in for AndroidUtilCode's LogUtils: writes the given objects, one per line, to android.util.Log,
// tagged with the calling class's name unless a tag is given.
package com.blankj.utilcode.util;

import android.text.TextUtils;
import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    public static void v(Object... contents) {
        Log.println(Log.VERBOSE, callerTag(), TextUtils.join("\n", contents));
    }

    public static void vTag(String tag, Object... contents) {
        Log.println(Log.VERBOSE, tag, TextUtils.join("\n", contents));
    }

    public static void a(Object... contents) {
        Log.println(Log.ASSERT, callerTag(), TextUtils.join("\n", contents));
    }

    public static void aTag(String tag, Object... contents) {
        Log.println(Log.ASSERT, tag, TextUtils.join("\n", contents));
    }

    private static String callerTag() {
        // [0] is this method, [1] the public log method, [2] its caller.
        String className = new Throwable().getStackTrace()[2].getClassName();
        className = className.substring(className.lastIndexOf('.') + 1);
        int inner = className.indexOf('$');
        return inner > 0 ? className.substring(0, inner) : className;
    }
}
