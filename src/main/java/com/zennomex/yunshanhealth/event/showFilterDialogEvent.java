/*
 * Carries no state; ExampleFragment subscribes to it to open its filter popup.
 */
package com.zennomex.yunshanhealth.event;

/**
 * @ describe:显示PopupWindow筛选框事件
 */

public class showFilterDialogEvent {
    public showFilterDialogEvent() {
    }
}
