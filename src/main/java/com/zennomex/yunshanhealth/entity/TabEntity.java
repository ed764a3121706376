/*
 * Thin subclass of YunShanTabEntity that only forwards the title and the selected and unselected
 * icon ints to the parent constructor.
 */
package com.zennomex.yunshanhealth.entity;

public class TabEntity extends YunShanTabEntity {

    public TabEntity(String title, int selectedIcon, int unSelectedIcon) {
        super(title, selectedIcon, unSelectedIcon);
    }
}
