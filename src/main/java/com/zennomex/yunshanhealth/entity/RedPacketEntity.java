/*
 * Describes one red packet the user owns and can be passed inside a Parcel. All fields are
 * read-only. writeToParcel and the Parcel constructor carry them in declared order: rid, title,
 * price, fullPrice, startTime, endTime.
 */
package com.zennomex.yunshanhealth.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A red packet of the user: amount (price), spending threshold (fullPrice) and validity.
 */
public class RedPacketEntity implements Parcelable {

    private int rid;
    private String title;
    /**
     * price and fullPrice are adjacent ints in the parcel, so swapping their read order would
     * exchange amount and threshold without any error.
     */
    private int price;
    private int fullPrice;
    /**
     * The validity bounds are kept as strings exactly as received. Nothing here parses or compares
     * them.
     */
    private String startTime;
    private String endTime;

    public int getRid() {
        return rid;
    }

    public String getTitle() {
        return title;
    }

    public int getPrice() {
        return price;
    }

    public int getFullPrice() {
        return fullPrice;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.rid);
        dest.writeString(this.title);
        dest.writeInt(this.price);
        dest.writeInt(this.fullPrice);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
    }

    public RedPacketEntity() {
    }

    protected RedPacketEntity(Parcel in) {
        this.rid = in.readInt();
        this.title = in.readString();
        this.price = in.readInt();
        this.fullPrice = in.readInt();
        this.startTime = in.readString();
        this.endTime = in.readString();
    }

    /**
     * Android looks up this field by name to recreate the entity from a Parcel.
     */
    public static final Creator<RedPacketEntity> CREATOR = new Creator<RedPacketEntity>() {
        @Override
        public RedPacketEntity createFromParcel(Parcel source) {
            return new RedPacketEntity(source);
        }

        @Override
        public RedPacketEntity[] newArray(int size) {
            return new RedPacketEntity[size];
        }
    };
}
