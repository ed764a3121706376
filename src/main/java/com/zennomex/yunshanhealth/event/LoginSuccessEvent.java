/*
 * Carries no state, so only its type identifies it when posted.
 */
package com.zennomex.yunshanhealth.event;

/**
 * @ describe:登录成功之后
 */

public class LoginSuccessEvent {
    public LoginSuccessEvent() {
    }
}
