/*
 * Event object pairing an nid string with a flag, where true means collect and false means
 * uncollect; both are set by the constructor and can be replaced through setters.
 */
package com.zennomex.yunshanhealth.event;

public class CollectOrUnCollectNewsEvent {

    /**
     原文链接或文章编号
     */

    private String nid;

    //true:收藏 false:取消收藏
    private boolean isCollect;

    public CollectOrUnCollectNewsEvent(String nid, boolean isCollect) {
        this.nid = nid;
        this.isCollect = isCollect;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }
}
