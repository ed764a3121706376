/*
 * Posted through EventBus to ask the main screen to switch to the tab at position.
 */
package com.zennomex.yunshanhealth.event;

/**
 * @ describe:切换首页tab的event bus
 */

public class ShowMainTabPositionEvent {
    private int position;//要显示的tab下标

    public ShowMainTabPositionEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
