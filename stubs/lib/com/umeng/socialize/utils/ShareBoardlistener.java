// Stand-in for ShareBoardlistener of the Umeng share SDK (com.umeng.socialize): called with the
// platform tapped on the share board. Part of a plain stand-in for the share service.
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {
    void onclick(SnsPlatform platform, SHARE_MEDIA media);
}
