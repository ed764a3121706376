/*
 * Plain data holder for an order looked up by its order number: an int sfprice plus a list of
 * OrderSonEntity sub-orders, with no logic.
 */
package com.zennomex.yunshanhealth.entity;

import java.util.List;

public class OrderInfoByOrderNumEntity {

    private int sfprice;
    private List<OrderSonEntity> orderSonList;

    public int getSfprice() {
        return sfprice;
    }

    public void setSfprice(int sfprice) {
        this.sfprice = sfprice;
    }

    public List<OrderSonEntity> getOrderSonList() {
        return orderSonList;
    }

    public void setOrderSonList(List<OrderSonEntity> orderSonList) {
        this.orderSonList = orderSonList;
    }
}
