/*
 * Holds one region and carries it between Android components as a Parcel. writeToParcel writes the
 * six fields in a fixed order, and the Parcel constructor reads them back in that same order.
 * CREATOR is what the platform calls to rebuild an instance, and newArray sizes an array of them.
 */
package com.zennomex.yunshanhealth.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One region of the province/city/district picker. The server names a region under the key of
 * its level (provinceName, cityName or districtName); type (1, 2, 3) is stamped by the app with the
 * level it was loaded for.
 */
public class AddressEntity implements Parcelable {

    private String serialId;
    private String parentId;
    private int type;
    private String provinceName;
    private String cityName;
    private String districtName;

    public String getSerialId() {
        return serialId;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    @Override
    public int describeContents() {
        // Returning 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly. A new
        // field has to be added at the same position in both, or every later field is read from
        // the wrong slot.
        dest.writeString(this.serialId);
        dest.writeString(this.parentId);
        dest.writeInt(this.type);
        dest.writeString(this.provinceName);
        dest.writeString(this.cityName);
        dest.writeString(this.districtName);
    }

    /**
     * Creates an empty instance to be filled through the setters.
     */
    public AddressEntity() {
    }

    protected AddressEntity(Parcel in) {
        this.serialId = in.readString();
        this.parentId = in.readString();
        this.type = in.readInt();
        this.provinceName = in.readString();
        this.cityName = in.readString();
        this.districtName = in.readString();
    }

    public static final Creator<AddressEntity> CREATOR = new Creator<AddressEntity>() {
        @Override
        public AddressEntity createFromParcel(Parcel source) {
            return new AddressEntity(source);
        }

        @Override
        public AddressEntity[] newArray(int size) {
            return new AddressEntity[size];
        }
    };
}
