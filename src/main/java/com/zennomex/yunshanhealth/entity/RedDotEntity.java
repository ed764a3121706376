/*
 * Plain data holder with two boolean flags, one for messages and one for red packets; both are
 * false until set, and there is no logic beyond the is and set accessors.
 */
package com.zennomex.yunshanhealth.entity;

/**
 * 首页红点情况
 */

public class RedDotEntity {

    private boolean messageIsLook;
    private boolean redPacketIsLook;

    public boolean isMessageIsLook() {
        return messageIsLook;
    }

    public void setMessageIsLook(boolean messageIsLook) {
        this.messageIsLook = messageIsLook;
    }

    public boolean isRedPacketIsLook() {
        return redPacketIsLook;
    }

    public void setRedPacketIsLook(boolean redPacketIsLook) {
        this.redPacketIsLook = redPacketIsLook;
    }
}
