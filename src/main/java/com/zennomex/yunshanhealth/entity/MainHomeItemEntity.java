/*
 * Holds one home-feed article and can be passed inside a Parcel, for example as an Intent extra.
 * Only isCollect can change after creation, through setIsCollect. writeToParcel and the Parcel
 * constructor carry all seven fields in the same order, so a field added to one must be added to
 * the other at the same place.
 */
package com.zennomex.yunshanhealth.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A news article of the home feed; isCollect tells whether the user collected it.
 */
public class MainHomeItemEntity implements Parcelable {

    private String id;
    private String title;
    private String remark;
    private String smallPic;
    private String createTime;
    private String detailUrl;
    private boolean isCollect;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

    public String getSmallPic() {
        return smallPic;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public boolean isIsCollect() {
        return isCollect;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.remark);
        dest.writeString(this.smallPic);
        dest.writeString(this.createTime);
        dest.writeString(this.detailUrl);
        // The flag goes out as one byte, 1 for true and 0 for false, and the Parcel constructor
        // reads it back by comparing with 0.
        dest.writeByte(this.isCollect ? (byte) 1 : (byte) 0);
    }

    public MainHomeItemEntity() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. Parcel values carry no
     * names, so a change of order silently shifts every later field.
     */
    protected MainHomeItemEntity(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.remark = in.readString();
        this.smallPic = in.readString();
        this.createTime = in.readString();
        this.detailUrl = in.readString();
        this.isCollect = in.readByte() != 0;
    }

    /**
     * Android looks up this public static field by name to rebuild the entity from a Parcel.
     */
    public static final Creator<MainHomeItemEntity> CREATOR = new Creator<MainHomeItemEntity>() {
        @Override
        public MainHomeItemEntity createFromParcel(Parcel source) {
            return new MainHomeItemEntity(source);
        }

        @Override
        public MainHomeItemEntity[] newArray(int size) {
            return new MainHomeItemEntity[size];
        }
    };
}
