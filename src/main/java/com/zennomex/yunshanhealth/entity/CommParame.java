package com.zennomex.yunshanhealth.entity;

/**
 * A public setting page; status 1 marks the one in use.
 */
public class CommParame {

    private int status;
    private String detailUrl;

    public int getStatus() {
        return status;
    }

    public String getDetailUrl() {
        return detailUrl;
    }
}
