package com.zennomex.yunshanhealth.event;

/**
 * @ describe:启动页面充值订单event
 */

public class LauncherAppEvent {
    /**
     * Carries no data; the event type alone is the signal to subscribers.
     */
    public LauncherAppEvent() {
    }
}
