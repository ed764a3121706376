package com.zennomex.yunshanhealth.entity;

/**
 * A sampling box of the user; result is the url of its report file.
 */
public class MineFragmentSalivaEntity {

    private String title;
    private String result;

    public String getTitle() {
        return title;
    }

    public String getResult() {
        return result;
    }
}
