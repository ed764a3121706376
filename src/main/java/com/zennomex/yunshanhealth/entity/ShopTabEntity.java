/*
 * Describes a shop product and can be passed inside a Parcel, picture list included. id, title,
 * pic and price have setters, so a product entity can be built by hand; bigPic, vipPrice,
 * salesVolume, detailUrl and picList are only read. writeToParcel and the Parcel constructor carry
 * the nine fields in declared order, so both must change together.
 */
package com.zennomex.yunshanhealth.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A shop product. price is the list price, vipPrice the price paid; EditOrderActivity reads the
 * latter back from its label as a double, and a re-buy entity leaves it unset (0).
 */
public class ShopTabEntity implements Parcelable {

    private int id;
    private String title;
    private String pic;
    private String bigPic;
    /**
     * List price as an int, while vipPrice is a double. Each must keep its matching
     * writeInt/readInt or writeDouble/readDouble pair in the parcel code.
     */
    private int price;
    private double vipPrice;
    private String salesVolume;
    private String detailUrl;
    private List<GoodsDetailPicListBean> picList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getBigPic() {
        return bigPic;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public double getVipPrice() {
        return vipPrice;
    }

    public String getSalesVolume() {
        return salesVolume;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public List<GoodsDetailPicListBean> getPicList() {
        return picList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.pic);
        dest.writeString(this.bigPic);
        dest.writeInt(this.price);
        dest.writeDouble(this.vipPrice);
        dest.writeString(this.salesVolume);
        dest.writeString(this.detailUrl);
        // Writes the picture list element by element, through each GoodsDetailPicListBean's own
        // writeToParcel.
        dest.writeTypedList(this.picList);
    }

    public ShopTabEntity() {
    }

    protected ShopTabEntity(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.pic = in.readString();
        this.bigPic = in.readString();
        this.price = in.readInt();
        this.vipPrice = in.readDouble();
        this.salesVolume = in.readString();
        this.detailUrl = in.readString();
        // Rebuilds the list with GoodsDetailPicListBean.CREATOR into a new ArrayList, so the
        // result is a different list object from the sender's.
        this.picList = in.createTypedArrayList(GoodsDetailPicListBean.CREATOR);
    }

    public static final Creator<ShopTabEntity> CREATOR = new Creator<ShopTabEntity>() {
        @Override
        public ShopTabEntity createFromParcel(Parcel source) {
            return new ShopTabEntity(source);
        }

        @Override
        public ShopTabEntity[] newArray(int size) {
            return new ShopTabEntity[size];
        }
    };
}
