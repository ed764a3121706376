/*
 * Carries one shipping address between Android components as a Parcel. writeToParcel and the
 * Parcel constructor move the eleven fields in the same order: an int at each end and nine strings
 * between them. CREATOR rebuilds instances from a parcel. The three region ids sit beside the
 * three region names, but nothing here keeps them in step, so each setter call changes only its
 * own field.
 */
package com.zennomex.yunshanhealth.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A shipping address of the user. pid, cid and did are the region serial ids; isDefault is 1 for
 * the default address.
 */
public class AddressManagerEntity implements Parcelable {

    /**
     * The record id is an int, unlike the region ids, which are strings.
     */
    private int id;
    private String userName;
    private String phone;
    private String pid;
    private String cid;
    private String did;
    private String provinceName;
    private String cityName;
    private String districtName;
    private String addressDetail;
    private int isDefault;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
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

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is id, name, phone, the three region ids, the three region names, the detail,
        // then the default flag. The constructor below must read in exactly this sequence.
        dest.writeInt(this.id);
        dest.writeString(this.userName);
        dest.writeString(this.phone);
        dest.writeString(this.pid);
        dest.writeString(this.cid);
        dest.writeString(this.did);
        dest.writeString(this.provinceName);
        dest.writeString(this.cityName);
        dest.writeString(this.districtName);
        dest.writeString(this.addressDetail);
        dest.writeInt(this.isDefault);
    }

    /**
     * Creates an empty address to be filled through the setters.
     */
    public AddressManagerEntity() {
    }

    /**
     * Reads in the order writeToParcel writes. Reading a string where an int was written would
     * shift every later field.
     */
    protected AddressManagerEntity(Parcel in) {
        this.id = in.readInt();
        this.userName = in.readString();
        this.phone = in.readString();
        this.pid = in.readString();
        this.cid = in.readString();
        this.did = in.readString();
        this.provinceName = in.readString();
        this.cityName = in.readString();
        this.districtName = in.readString();
        this.addressDetail = in.readString();
        this.isDefault = in.readInt();
    }

    public static final Creator<AddressManagerEntity> CREATOR = new Creator<AddressManagerEntity>() {
        @Override
        public AddressManagerEntity createFromParcel(Parcel source) {
            return new AddressManagerEntity(source);
        }

        @Override
        public AddressManagerEntity[] newArray(int size) {
            return new AddressManagerEntity[size];
        }
    };
}
