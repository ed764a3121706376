package com.zennomex.yunshanhealth.entity;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * A bottom tab of the main screen: its title and the icons for the selected and unselected state.
 */
public class YunShanTabEntity implements CustomTabEntity {

    private String title;
    private int selectedIcon;
    private int unSelectedIcon;

    public YunShanTabEntity(String title, int selectedIcon, int unSelectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }

    public String getTabTitle() {
        return title;
    }

    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    public int getTabUnselectedIcon() {
        return unSelectedIcon;
    }
}
