package com.zennomex.yunshanhealth.event;

/**
 * @ describe:发货或者修改物流信息成功后
 */

public class SendOrChangeLogisticsSuccessEvent {
    /**
     * Empty marker; its type alone tells receivers the shipping step succeeded.
     */
    public SendOrChangeLogisticsSuccessEvent() {
    }
}
