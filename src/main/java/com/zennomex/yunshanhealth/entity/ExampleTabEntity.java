/*
 * Carries one example package between components as a Parcel. It has seven string fields, each
 * with a getter and none with a setter; writeToParcel writes them and the Parcel constructor reads
 * them back in the same order. CREATOR rebuilds instances and newArray sizes arrays of them.
 */
package com.zennomex.yunshanhealth.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An example report package. colorValue is a "#rrggbb" colour for its buy button.
 */
public class ExampleTabEntity implements Parcelable {

    private String id;
    private String title;
    private String num;
    private String introduce;
    private String pic;
    private String insPic;
    private String colorValue;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getNum() {
        return num;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getPic() {
        return pic;
    }

    public String getInsPic() {
        return insPic;
    }

    public String getColorValue() {
        return colorValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, title, num, introduce, pic, insPic, colorValue. Because every
        // field is a string, a swapped order would not fail; it would silently put values into the
        // wrong fields.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.num);
        dest.writeString(this.introduce);
        dest.writeString(this.pic);
        dest.writeString(this.insPic);
        dest.writeString(this.colorValue);
    }

    /**
     * Leaves all seven fields null.
     */
    public ExampleTabEntity() {
    }

    protected ExampleTabEntity(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.num = in.readString();
        this.introduce = in.readString();
        this.pic = in.readString();
        this.insPic = in.readString();
        this.colorValue = in.readString();
    }

    public static final Creator<ExampleTabEntity> CREATOR = new Creator<ExampleTabEntity>() {
        @Override
        public ExampleTabEntity createFromParcel(Parcel source) {
            return new ExampleTabEntity(source);
        }

        @Override
        public ExampleTabEntity[] newArray(int size) {
            return new ExampleTabEntity[size];
        }
    };
}
