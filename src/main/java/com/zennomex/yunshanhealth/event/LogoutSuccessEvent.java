package com.zennomex.yunshanhealth.event;

/**
 * @ describe:退出登录成功后
 */

public class LogoutSuccessEvent {

    /**
     * Empty marker event; subscribers react to its type, there is no payload.
     */
    public LogoutSuccessEvent() {
    }
}
