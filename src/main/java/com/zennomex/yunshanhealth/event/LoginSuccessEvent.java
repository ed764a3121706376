package com.zennomex.yunshanhealth.event;

/**
 * @ describe:登录成功之后
 */

public class LoginSuccessEvent {
    /**
     * Empty marker event; receiving it is the whole message, nothing to read.
     */
    public LoginSuccessEvent() {
    }
}
