package com.zennomex.yunshanhealth.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Group row of the expandable help list; its Level1Item children are the articles.
 */
public class Level0Item extends AbstractExpandableItem<Level1Item> implements MultiItemEntity {

    public String title;

    /**
     * The subtitle is not shown.
     */
    public Level0Item(String title, String subTitle) {
        this.title = title;
    }

    /**
     * Both type and level are fixed at 0.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
