/*
 * Describes one goods line of an order and can be passed between screens inside a Parcel. All
 * fields are read-only after construction. writeToParcel and the Parcel constructor must keep the
 * same field order and types: ints and strings interleaved as declared.
 */
package com.zennomex.yunshanhealth.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One goods line of an order: product id, title, picture, unit price and count.
 */
public class OrderSonEntity implements Parcelable {

    private int pid;
    private String title;
    private String pic;
    /**
     * Unit price as an int, so no fractional amount can be held here, unlike the double vipPrice
     * of ShopTabEntity.
     */
    private int price;
    private int num;

    public int getPid() {
        return pid;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public int getPrice() {
        return price;
    }

    public int getNum() {
        return num;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pid);
        dest.writeString(this.title);
        dest.writeString(this.pic);
        dest.writeInt(this.price);
        dest.writeInt(this.num);
    }

    public OrderSonEntity() {
    }

    /**
     * Reads in the exact write order. pid, price and num are all ints, so a misordered read would
     * swap them without any error.
     */
    protected OrderSonEntity(Parcel in) {
        this.pid = in.readInt();
        this.title = in.readString();
        this.pic = in.readString();
        this.price = in.readInt();
        this.num = in.readInt();
    }

    /**
     * Parcel finds this public static CREATOR field by name when unparcelling.
     */
    public static final Creator<OrderSonEntity> CREATOR = new Creator<OrderSonEntity>() {
        @Override
        public OrderSonEntity createFromParcel(Parcel source) {
            return new OrderSonEntity(source);
        }

        @Override
        public OrderSonEntity[] newArray(int size) {
            return new OrderSonEntity[size];
        }
    };
}
