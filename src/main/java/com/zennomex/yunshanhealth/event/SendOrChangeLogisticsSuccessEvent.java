/*
 * Carries no state, so only its type identifies it when posted.
 */
package com.zennomex.yunshanhealth.event;

/**
 * @ describe:发货或者修改物流信息成功后
 */

public class SendOrChangeLogisticsSuccessEvent {
    public SendOrChangeLogisticsSuccessEvent() {
    }
}
