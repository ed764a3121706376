package com.zennomex.yunshanhealth.event;

/**
 * @ describe:积分提交兑换成功之后
 */

public class PointChangeSuccessEvent {
    /**
     * No payload; subscribers act on the event type after an exchange submits.
     */
    public PointChangeSuccessEvent() {
    }
}
