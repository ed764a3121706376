package com.zennomex.yunshanhealth.entity;

/**
 * A collected news article; otherId is the news id. collect is screen state, set by the list.
 */
public class CollectNewsEntity {

    private String otherId;
    private String title;
    private String createTime;
    private String detailUrl;
    private boolean collect;

    public String getOtherId() {
        return otherId;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }
}
