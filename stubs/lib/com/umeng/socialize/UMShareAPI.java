// Stand-in for UMShareAPI of the Umeng share SDK (com.umeng.socialize). Part of a plain stand-in
// for the share service: share() reports its result at once, so no share waits for an activity
// result and nothing is held to release.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    // The common SDK (UMConfigure.checkShareSdk) takes a share SDK without this field for an old one.
    private static boolean isZyb;

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
