// Stand-in for PlatformConfig of the Umeng share SDK (com.umeng.socialize): takes the app keys of
// the share platforms. Part of a plain stand-in for the share service, which reaches no platform,
// so the keys are not kept.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
