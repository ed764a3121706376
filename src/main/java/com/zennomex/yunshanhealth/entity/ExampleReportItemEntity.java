package com.zennomex.yunshanhealth.entity;

/**
 * One test item of an example report.
 */
public class ExampleReportItemEntity {

    private String title;
    private String detailUrl;

    public String getTitle() {
        return title;
    }

    public String getDetailUrl() {
        return detailUrl;
    }
}
