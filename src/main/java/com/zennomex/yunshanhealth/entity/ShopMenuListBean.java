/*
 * Holds a two-level shop category tree, where each level carries an id, a title and a select flag.
 * Only select has a setter at either level, so a menu screen can mark the chosen category and
 * sub-category in place.
 */
package com.zennomex.yunshanhealth.entity;

import java.util.List;

/**
 * A shop category with its sub-categories; select is screen state.
 */
public class ShopMenuListBean {

    private String id;
    private String title;
    /**
     * Screen state only. Its setter is the one way a category changes after creation.
     */
    private boolean select;
    private List<SortTwoListBean> sortTwoList;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<SortTwoListBean> getSortTwoList() {
        return sortTwoList;
    }

    public static class SortTwoListBean {

        private String id;
        private String title;
        private boolean select;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
