// Stand-in for UMImage of the Umeng share SDK (com.umeng.socialize): a share thumbnail from a
// drawable resource or an image URL. Part of a plain stand-in for the share service, which shares
// nothing, so the image is not kept.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }
}
