package com.zennomex.yunshanhealth.entity;

/**
 * A preset recharge amount. select is screen state only (the tile matching the typed amount).
 */
public class ChargeMoneyBean {

    private int id;
    private int rechargePrice;
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRechargePrice() {
        return rechargePrice;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
