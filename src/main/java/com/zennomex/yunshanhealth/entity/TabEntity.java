package com.zennomex.yunshanhealth.entity;

/**
 * Adds nothing; passes the title and both icons to YunShanTabEntity unchanged.
 */
public class TabEntity extends YunShanTabEntity {

    public TabEntity(String title, int selectedIcon, int unSelectedIcon) {
        super(title, selectedIcon, unSelectedIcon);
    }
}
