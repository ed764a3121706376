package com.zennomex.yunshanhealth.entity;

/**
 * A red packet offered to the user: amount, spending threshold and period of use.
 */
public class NewMemberRedPacketEntity {

    private String id;
    private int price;
    private int fullPrice;
    private String period;

    public String getId() {
        return id;
    }

    public int getPrice() {
        return price;
    }

    public int getFullPrice() {
        return fullPrice;
    }

    public String getPeriod() {
        return period;
    }
}
