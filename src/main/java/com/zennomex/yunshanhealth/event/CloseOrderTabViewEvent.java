package com.zennomex.yunshanhealth.event;

/**
 * @ describe:关闭订单界面发送的event bus
 */

public class CloseOrderTabViewEvent {
}
