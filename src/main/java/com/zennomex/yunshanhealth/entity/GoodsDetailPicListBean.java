/*
 * Pairs an id with a picture string and lets the pair travel in a Parcel; writeToParcel writes id
 * then pic, and the Parcel constructor must read them in that same order.
 */
package com.zennomex.yunshanhealth.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodsDetailPicListBean implements Parcelable {

    private int id;
    private String pic;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.pic);
    }

    public GoodsDetailPicListBean() {
    }

    protected GoodsDetailPicListBean(Parcel in) {
        this.id = in.readInt();
        // pic may be null; writeString and readString carry a null through the round trip as null.
        this.pic = in.readString();
    }

    public static final Creator<GoodsDetailPicListBean> CREATOR = new Creator<GoodsDetailPicListBean>() {
        @Override
        public GoodsDetailPicListBean createFromParcel(Parcel source) {
            return new GoodsDetailPicListBean(source);
        }

        @Override
        public GoodsDetailPicListBean[] newArray(int size) {
            return new GoodsDetailPicListBean[size];
        }
    };
}
