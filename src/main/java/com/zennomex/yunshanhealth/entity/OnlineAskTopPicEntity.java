package com.zennomex.yunshanhealth.entity;

/**
 * The forum header picture and the page it opens.
 */
public class OnlineAskTopPicEntity {

    private String pic;
    private String url;

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }
}
