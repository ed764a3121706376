/*
 * Passes a new order's owner id and order number between screens as a Parcel. writeToParcel writes
 * uid then onumber, and the Parcel constructor reads them back in that order.
 */
package com.zennomex.yunshanhealth.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The order just created: owner and order number, all the pay screen needs.
 */
public class CreateOrderSuccessEntity implements Parcelable {

    private String uid;
    private String onumber;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOnumber() {
        return onumber;
    }

    public void setOnumber(String onumber) {
        this.onumber = onumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.onumber);
    }

    /**
     * Creates an empty instance to be filled through the setters.
     */
    public CreateOrderSuccessEntity() {
    }

    protected CreateOrderSuccessEntity(Parcel in) {
        this.uid = in.readString();
        this.onumber = in.readString();
    }

    /**
     * The platform looks up this static field by name to rebuild the entity from a parcel.
     */
    public static final Creator<CreateOrderSuccessEntity> CREATOR = new Creator<CreateOrderSuccessEntity>() {
        @Override
        public CreateOrderSuccessEntity createFromParcel(Parcel source) {
            return new CreateOrderSuccessEntity(source);
        }

        @Override
        public CreateOrderSuccessEntity[] newArray(int size) {
            return new CreateOrderSuccessEntity[size];
        }
    };
}
