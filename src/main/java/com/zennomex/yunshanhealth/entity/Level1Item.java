/*
 * A first-level row for an expandable multi-type list in the BaseRecyclerViewAdapterHelper
 * library, carrying a title and a URL string.
 */
package com.zennomex.yunshanhealth.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class Level1Item extends AbstractExpandableItem implements MultiItemEntity {

    public String title;
    public String mUrl;

    public Level1Item(String title, String url) {
        mUrl = url;
        this.title = title;
    }

    @Override
    public int getItemType() {
        // Item type and level are both fixed at 1, so every instance gets the same layout type and
        // sits at the same depth.
        return 1;
    }

    @Override
    public int getLevel() {
        return 1;
    }


}
