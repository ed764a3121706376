/*
 * Carries no state, so only its type identifies it when posted.
 */
package com.zennomex.yunshanhealth.event;

/**
 * @ describe:启动页面充值订单event
 */

public class LauncherAppEvent {
    public LauncherAppEvent() {
    }
}
