/*
 * Carries one questionnaire's id, title, content and two picture references between components as
 * a Parcel. The fields have getters only, so in the shown code they are set solely through the
 * Parcel constructor.
 */
package com.zennomex.yunshanhealth.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A free test questionnaire.
 */
public class EvaluateEntity implements Parcelable {

    private int id;
    private String title;
    private String content;
    private String pic;
    private String bigPic;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPic() {
        return pic;
    }

    public String getBigPic() {
        return bigPic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int id goes first, so the constructor must read the id first and then the four
        // strings in the same order.
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.pic);
        dest.writeString(this.bigPic);
    }

    /**
     * The no-argument constructor leaves every field at its default: 0 for id and null for the
     * strings.
     */
    public EvaluateEntity() {
    }

    protected EvaluateEntity(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        this.pic = in.readString();
        this.bigPic = in.readString();
    }

    public static final Creator<EvaluateEntity> CREATOR = new Creator<EvaluateEntity>() {
        @Override
        public EvaluateEntity createFromParcel(Parcel source) {
            return new EvaluateEntity(source);
        }

        @Override
        public EvaluateEntity[] newArray(int size) {
            return new EvaluateEntity[size];
        }
    };
}
