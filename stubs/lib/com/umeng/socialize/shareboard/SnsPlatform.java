// Stand-in for SnsPlatform of the Umeng share SDK (com.umeng.socialize): one entry of the share
// board. Part of a plain stand-in for the share service.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
    public SHARE_MEDIA mPlatform;
    public String mShowWord;
}
