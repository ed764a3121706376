/*
 * Carries no state, so only its type identifies it when posted.
 */
package com.zennomex.yunshanhealth.event;

/**
 * @ describe:订单列表状态刷新事件
 */

public class OrderListStatusRefreshEvent {
    public OrderListStatusRefreshEvent() {
    }
}
