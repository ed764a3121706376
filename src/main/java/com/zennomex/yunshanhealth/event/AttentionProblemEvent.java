/*
 * Event object carrying whether a problem is followed and its fid; both values come from the
 * constructor and can be changed through the setters.
 */
package com.zennomex.yunshanhealth.event;

/**
 * @ description :关注问题切换显示event bus
 */

public class AttentionProblemEvent {
    private boolean isAttention;//是否关注了该问题
    private int fid;

    public AttentionProblemEvent(boolean isAttention, int fid) {
        this.isAttention = isAttention;
        this.fid = fid;
    }

    public boolean isAttention() {
        return isAttention;
    }

    public void setAttention(boolean attention) {
        isAttention = attention;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }
}
