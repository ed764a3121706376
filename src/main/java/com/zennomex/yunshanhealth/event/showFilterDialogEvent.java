package com.zennomex.yunshanhealth.event;

/**
 * @ describe:显示PopupWindow筛选框事件
 */

public class showFilterDialogEvent {
    /**
     * No payload; ExampleFragment opens its filter popup on it only once.
     */
    public showFilterDialogEvent() {
    }
}
