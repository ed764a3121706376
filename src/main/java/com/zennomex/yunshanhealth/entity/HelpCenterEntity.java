/*
 * Plain data holder for one help topic: a title plus a list of nested HelpListSmallBean entries,
 * each with its own title and detailUrl. It has getters only and is not parcelable.
 */
package com.zennomex.yunshanhealth.entity;

import java.util.List;

/**
 * A help topic with its articles.
 */
public class HelpCenterEntity {

    private String title;
    private List<HelpListSmallBean> helpListSmall;

    public String getTitle() {
        return title;
    }

    public List<HelpListSmallBean> getHelpListSmall() {
        return helpListSmall;
    }

    public static class HelpListSmallBean {

        private String title;
        private String detailUrl;

        public String getTitle() {
            return title;
        }

        public String getDetailUrl() {
            return detailUrl;
        }
    }
}
