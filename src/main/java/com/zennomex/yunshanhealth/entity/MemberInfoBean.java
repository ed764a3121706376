/*
 * Plain data holder for membership data: a level, several price figures and a list of
 * ShopTabEntity products, with getters and setters and no logic of its own.
 */
package com.zennomex.yunshanhealth.entity;

import java.util.List;

/**
 * 会员实体类.
 */

public class MemberInfoBean {

    private int startPrice;
    private int nowPrice;
    /**
     * remainingPrice is a String while the other price fields are ints, so callers reading it get
     * text, or null if it was never set.
     */
    private String remainingPrice;
    private int level;
    private int endPrice;
    /**
     * productList stays null until set, so callers that iterate it must check for null first.
     */
    private List<ShopTabEntity> productList;

    public int getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(int startPrice) {
        this.startPrice = startPrice;
    }

    public int getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(int nowPrice) {
        this.nowPrice = nowPrice;
    }

    public String getRemainingPrice() {
        return remainingPrice;
    }

    public void setRemainingPrice(String remainingPrice) {
        this.remainingPrice = remainingPrice;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getEndPrice() {
        return endPrice;
    }

    public void setEndPrice(int endPrice) {
        this.endPrice = endPrice;
    }

    public List<ShopTabEntity> getProductList() {
        return productList;
    }

    public void setProductList(List<ShopTabEntity> productList) {
        this.productList = productList;
    }
}
