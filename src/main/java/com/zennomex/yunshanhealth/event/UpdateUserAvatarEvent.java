/*
 * Carries the new avatar address to EventBus subscribers after an upload succeeds; it cannot be
 * changed once built.
 */
package com.zennomex.yunshanhealth.event;

/**
 * @ describe:头像上传成功event bus
 */

public class UpdateUserAvatarEvent {
    private String avatar;//新头像地址

    public UpdateUserAvatarEvent(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }
}
