package com.zennomex.yunshanhealth.event;

/**
 * @ describe:订单充值成功之后
 */

public class OrderChargeSuccessEvent {

    /**
     * No fields; posting an instance is the only information it carries.
     */
    public OrderChargeSuccessEvent() {
    }
}
