/*
 * Carries no state, so only its type identifies it when posted.
 */
package com.zennomex.yunshanhealth.event;

/**
 * @ describe:订单充值成功之后
 */

public class OrderChargeSuccessEvent {

    public OrderChargeSuccessEvent() {
    }
}
