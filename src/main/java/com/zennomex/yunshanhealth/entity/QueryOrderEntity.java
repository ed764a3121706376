/*
 * Holds one order with its status, prices, courier fields and sub-order list, and carries it
 * between components as a Parcel. OrderStatus lists int codes 0 to 10 for order states and
 * OrderType lists codes 1 and 2 for order kinds. writeToParcel and the Parcel constructor handle
 * the fields in one fixed order that ends with the sub-order list, so any change to one must be
 * mirrored in the other.
 */
package com.zennomex.yunshanhealth.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class QueryOrderEntity implements Parcelable {

    /**
     * Codes are plain ints, not an enum, so status can hold any int; nothing in this class rejects
     * a value outside 0 to 10.
     */
    public static class OrderStatus {
        /**
         * 待付款
         */
        public static final int DFK = 0;
        /**
         * 已付款
         */
        public static final int YFK = 1;
        /**
         * 卖家发货
         */
        public static final int MJFH = 2;
        /**
         * 卖家收货
         */
        public static final int MJSH = 3;
        /**
         * 卖家结算
         */
        public static final int MJJS = 4;
        /**
         * 申请退货：退款待审核
         */
        public static final int SQTHTKDSH = 5;
        /**
         * 申请退货：退货审核（退货）
         */
        public static final int SQTHTKSHTG = 6;
        /**
         * 申请退货：退货审核（不退货）
         */
        public static final int SQTHTKSHBTG = 7;
        /**
         * 交易关闭
         */
        public static final int JYGB = 8;
        /**
         * 已退款
         */
        public static final int YTK = 9;
        /**
         * 完成
         */
        public static final int WC = 10;
    }

    /**
     * Type codes start at 1, so a zero left in an int field matches neither type.
     */
    public static class OrderType {
        /**
         * 普通订单
         */
        public static final int ORDER_NORMAL = 1;
        /**
         * 积分订单
         */
        public static final int ORDER_POINT = 2;
    }

    /**
     * Declaration order does not decide the parcel layout: writeToParcel puts uid straight after
     * onumber and before id, and only the write and read order has to agree.
     */
    private String onumber;
    private int id;
    private int zfStyle;
    private int allPrice;
    private int status;
    private String createTime;


    private int uid;
    private String courierCompany;
    private int sfPrice;
    /**
     * The field name starts with a capital C while its accessors are getCourierNumber and
     * setCourierNumber, so anything that maps by field name sees CourierNumber.
     */
    private String CourierNumber;
    /**
     * The buyCourier pair is a second courier company and number next to courierCompany and
     * CourierNumber, and it is parceled directly after CourierNumber.
     */
    private String buyCourierCompany;
    private String buyCourierNumber;
    private int redPacketPrice;
    /**
     * The sub-orders are written with writeTypedList, which stores no class names, so reading
     * depends on passing OrderSonEntity.CREATOR directly.
     */
    private List<OrderSonEntity> orderSonList;

    public String getBuyCourierCompany() {
        return buyCourierCompany;
    }

    public void setBuyCourierCompany(String buyCourierCompany) {
        this.buyCourierCompany = buyCourierCompany;
    }

    public String getBuyCourierNumber() {
        return buyCourierNumber;
    }

    public void setBuyCourierNumber(String buyCourierNumber) {
        this.buyCourierNumber = buyCourierNumber;
    }

    public String getOnumber() {
        return onumber;
    }

    public void setOnumber(String onumber) {
        this.onumber = onumber;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getZfStyle() {
        return zfStyle;
    }

    public void setZfStyle(int zfStyle) {
        this.zfStyle = zfStyle;
    }

    public int getAllPrice() {
        return allPrice;
    }

    public void setAllPrice(int allPrice) {
        this.allPrice = allPrice;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCourierCompany() {
        return courierCompany;
    }

    public void setCourierCompany(String courierCompany) {
        this.courierCompany = courierCompany;
    }

    public int getSfPrice() {
        return sfPrice;
    }

    public void setSfPrice(int sfPrice) {
        this.sfPrice = sfPrice;
    }

    public String getCourierNumber() {
        return CourierNumber;
    }

    public void setCourierNumber(String CourierNumber) {
        this.CourierNumber = CourierNumber;
    }

    public int getRedPacketPrice() {
        return redPacketPrice;
    }

    public void setRedPacketPrice(int redPacketPrice) {
        this.redPacketPrice = redPacketPrice;
    }

    public List<OrderSonEntity> getOrderSonList() {
        return orderSonList;
    }

    public void setOrderSonList(List<OrderSonEntity> orderSonList) {
        this.orderSonList = orderSonList;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write sequence is onumber, uid, id, createTime, zfStyle, allPrice, status,
        // courierCompany, sfPrice, CourierNumber, buyCourierCompany, buyCourierNumber,
        // redPacketPrice, then the sub-order list. Each int must line up with a readInt and each
        // String with a readString in the constructor.
        dest.writeString(this.onumber);
        dest.writeInt(this.uid);
        dest.writeInt(this.id);

        dest.writeString(this.createTime);
        dest.writeInt(this.zfStyle);
        dest.writeInt(this.allPrice);
        dest.writeInt(this.status);
        dest.writeString(this.courierCompany);
        dest.writeInt(this.sfPrice);
        dest.writeString(this.CourierNumber);
        dest.writeString(this.buyCourierCompany);
        dest.writeString(this.buyCourierNumber);
        dest.writeInt(this.redPacketPrice);
        // A null list is written as a length of -1, and createTypedArrayList turns that back into
        // null, so a missing list stays null after the round trip instead of becoming empty.
        dest.writeTypedList(this.orderSonList);
    }

    public QueryOrderEntity() {
    }

    protected QueryOrderEntity(Parcel in) {
        this.onumber = in.readString();
        this.uid = in.readInt();
        this.id = in.readInt();
        this.createTime = in.readString();
        this.zfStyle = in.readInt();
        this.allPrice = in.readInt();
        this.status = in.readInt();
        this.courierCompany = in.readString();
        this.sfPrice = in.readInt();
        this.CourierNumber = in.readString();
        this.buyCourierCompany = in.readString();
        this.buyCourierNumber = in.readString();
        this.redPacketPrice = in.readInt();
        // Reads the element count and then builds each sub-order with OrderSonEntity.CREATOR,
        // returning a new ArrayList.
        this.orderSonList = in.createTypedArrayList(OrderSonEntity.CREATOR);
    }

    /**
     * This creator is also what OrderDetailEntity's readParcelable finds when it rebuilds that
     * bundle's orderDetail part.
     */
    public static final Creator<QueryOrderEntity> CREATOR = new Creator<QueryOrderEntity>() {
        @Override
        public QueryOrderEntity createFromParcel(Parcel source) {
            return new QueryOrderEntity(source);
        }

        @Override
        public QueryOrderEntity[] newArray(int size) {
            return new QueryOrderEntity[size];
        }
    };
}
