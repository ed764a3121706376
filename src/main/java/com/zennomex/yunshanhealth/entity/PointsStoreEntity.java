/*
 * Holds one page of an exchange area: the user's point balance and two lists of the same goods
 * type. Only the inner ShopListBean is Parcelable, so a single goods item can be passed between
 * screens but the page wrapper cannot. ShopListBean has a setter for every field except price, so
 * code can build an item by hand. Its writeToParcel and Parcel constructor carry the five fields
 * in declared order.
 */
package com.zennomex.yunshanhealth.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One page of an exchange area: the user's points, the recommended goods and the goods list.
 */
public class PointsStoreEntity {

    /**
     * The user's current points, distinct from the integral cost of each goods item.
     */
    private int integral;
    /**
     * The recommended goods and the full goods list share the ShopListBean type, so an item from
     * either list can be handled the same way.
     */
    private List<ShopListBean> recommendedList;
    private List<ShopListBean> shopList;

    public int getIntegral() {
        return integral;
    }

    public List<ShopListBean> getRecommendedList() {
        return recommendedList;
    }

    public List<ShopListBean> getShopList() {
        return shopList;
    }

    /**
     * A points goods item: it costs integral points plus price in money.
     */
    public static class ShopListBean implements Parcelable {

        private int id;
        private String title;
        private String pic;
        /**
         * Points cost of this item. The money part is price, which has no setter.
         */
        private int integral;
        private int price;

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

        public int getIntegral() {
            return integral;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public int getPrice() {
            return price;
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
            dest.writeInt(this.integral);
            dest.writeInt(this.price);
        }

        public ShopListBean() {
        }

        /**
         * Reads id, title, pic, integral and price in the order writeToParcel wrote them. integral
         * and price are both ints, so a changed order would swap them without any error.
         */
        protected ShopListBean(Parcel in) {
            this.id = in.readInt();
            this.title = in.readString();
            this.pic = in.readString();
            this.integral = in.readInt();
            this.price = in.readInt();
        }

        public static final Creator<ShopListBean> CREATOR = new Creator<ShopListBean>() {
            @Override
            public ShopListBean createFromParcel(Parcel source) {
                return new ShopListBean(source);
            }

            @Override
            public ShopListBean[] newArray(int size) {
                return new ShopListBean[size];
            }
        };
    }
}
