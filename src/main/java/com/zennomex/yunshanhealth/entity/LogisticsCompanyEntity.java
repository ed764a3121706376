/*
 * Carries a courier company between components as a Parcel, writing title then introduce and
 * reading them back in the same order.
 */
package com.zennomex.yunshanhealth.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A courier company: title is its name, introduce its code (the value sent to the server).
 */
public class LogisticsCompanyEntity implements Parcelable {

    private String title;
    private String introduce;

    public String getTitle() {
        return title;
    }

    public String getIntroduce() {
        return introduce;
    }

    /**
     * Only introduce has a setter, so the code can change the company code but not its display
     * name.
     */
    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both fields are strings, so if this order and the constructor's order differed, the name
        // and the code would swap without any error.
        dest.writeString(this.title);
        dest.writeString(this.introduce);
    }

    public LogisticsCompanyEntity() {
    }

    protected LogisticsCompanyEntity(Parcel in) {
        this.title = in.readString();
        this.introduce = in.readString();
    }

    public static final Creator<LogisticsCompanyEntity> CREATOR = new Creator<LogisticsCompanyEntity>() {
        @Override
        public LogisticsCompanyEntity createFromParcel(Parcel source) {
            return new LogisticsCompanyEntity(source);
        }

        @Override
        public LogisticsCompanyEntity[] newArray(int size) {
            return new LogisticsCompanyEntity[size];
        }
    };
}
