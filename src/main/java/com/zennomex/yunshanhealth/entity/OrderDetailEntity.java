/*
 * Bundles an order, its address, its red packet and its courier details into one Parcelable. Each
 * part is written with writeParcelable, which records the part's class name before its data, and
 * read back with readParcelable in the same four-step order. A part may be null: writeParcelable
 * writes a null marker and readParcelable returns null for it.
 */
package com.zennomex.yunshanhealth.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderDetailEntity implements Parcelable {

    private QueryOrderEntity orderDetail;
    private AddressManagerEntity addressDetail;
    private RedPacketEntity redPacketDetail;
    private LogisticsEntity courierDetail;

    public LogisticsEntity getCourierDetail() {
        return courierDetail;
    }

    public void setCourierDetail(LogisticsEntity courierDetail) {
        this.courierDetail = courierDetail;
    }

    public QueryOrderEntity getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(QueryOrderEntity orderDetail) {
        this.orderDetail = orderDetail;
    }

    public AddressManagerEntity getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(AddressManagerEntity addressDetail) {
        this.addressDetail = addressDetail;
    }

    public RedPacketEntity getRedPacketDetail() {
        return redPacketDetail;
    }

    public void setRedPacketDetail(RedPacketEntity redPacketDetail) {
        this.redPacketDetail = redPacketDetail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four writes must stay in the same order as the reads in the Parcel constructor; a
        // mismatch would hand one part's bytes to another part's creator.
        dest.writeParcelable(this.orderDetail, flags);
        dest.writeParcelable(this.addressDetail, flags);
        dest.writeParcelable(this.redPacketDetail, flags);
        dest.writeParcelable(this.courierDetail, flags);
    }

    public OrderDetailEntity() {
    }

    protected OrderDetailEntity(Parcel in) {
        // Each read passes that part's own class loader so the framework can resolve the stored
        // class name and find its CREATOR.
        this.orderDetail = in.readParcelable(QueryOrderEntity.class.getClassLoader());
        this.addressDetail = in.readParcelable(AddressManagerEntity.class.getClassLoader());
        this.redPacketDetail = in.readParcelable(RedPacketEntity.class.getClassLoader());
        this.courierDetail = in.readParcelable(LogisticsEntity.class.getClassLoader());
    }

    public static final Creator<OrderDetailEntity> CREATOR = new Creator<OrderDetailEntity>() {
        @Override
        public OrderDetailEntity createFromParcel(Parcel source) {
            return new OrderDetailEntity(source);
        }

        @Override
        public OrderDetailEntity[] newArray(int size) {
            return new OrderDetailEntity[size];
        }
    };
}
