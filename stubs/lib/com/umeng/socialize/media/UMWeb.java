// Stand-in for UMWeb of the Umeng share SDK (com.umeng.socialize): a web page to share. Part of a
// plain stand-in for the share service, which shares nothing, so the page's details are not kept.
package com.umeng.socialize.media;

public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
