package com.zennomex.yunshanhealth.entity;

/**
 * One ledger row of the balance or a coin account. status 0 is money in, any other value money
 * out.
 */
public class BalanceDetailBean {

    private String title;
    private String createTime;
    private int price;
    private int status;

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }
}
