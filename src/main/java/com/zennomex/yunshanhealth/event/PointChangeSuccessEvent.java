/*
 * Carries no state, so only its type identifies it when posted.
 */
package com.zennomex.yunshanhealth.event;

/**
 * @ describe:积分提交兑换成功之后
 */

public class PointChangeSuccessEvent {
    public PointChangeSuccessEvent() {
    }
}
