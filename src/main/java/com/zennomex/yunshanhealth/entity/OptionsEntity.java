/*
 * Holds one answer option and carries it in a Parcel; it is the element type of
 * FreeTestSubjectEntity's answer list, which parcels each option through this class. Fields are
 * written in the order id, createTime, answer, titleChar, and the Parcel constructor reads them
 * back in that same order.
 */
package com.zennomex.yunshanhealth.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OptionsEntity implements Parcelable {

    private int id;
    private String createTime;
    private String answer;
    private String titleChar;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getTitleChar() {
        return titleChar;
    }

    public void setTitleChar(String titleChar) {
        this.titleChar = titleChar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.createTime);
        dest.writeString(this.answer);
        dest.writeString(this.titleChar);
    }

    public OptionsEntity() {
    }

    protected OptionsEntity(Parcel in) {
        this.id = in.readInt();
        this.createTime = in.readString();
        this.answer = in.readString();
        this.titleChar = in.readString();
    }

    /**
     * This field must stay public, static, final and named CREATOR, because Android finds it by
     * that name when readList rebuilds each option.
     */
    public static final Creator<OptionsEntity> CREATOR = new Creator<OptionsEntity>() {
        @Override
        public OptionsEntity createFromParcel(Parcel source) {
            return new OptionsEntity(source);
        }

        @Override
        public OptionsEntity[] newArray(int size) {
            return new OptionsEntity[size];
        }
    };
}
