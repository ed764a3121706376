package com.zennomex.yunshanhealth.entity;

/**
 * A home banner picture and the page it opens.
 */
public class MainHomeBannerEntity {

    private String pic;
    private String url;

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }
}
