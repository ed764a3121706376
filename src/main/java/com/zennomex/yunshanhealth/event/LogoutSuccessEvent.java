/*
 * Carries no state, so only its type identifies it when posted.
 */
package com.zennomex.yunshanhealth.event;

/**
 * @ describe:退出登录成功后
 */

public class LogoutSuccessEvent {

    public LogoutSuccessEvent() {
    }
}
