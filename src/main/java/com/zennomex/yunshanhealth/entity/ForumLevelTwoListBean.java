/*
 * Carries one reply between components as a Parcel: answerId is an int, and the two names and the
 * text are strings. writeToParcel and the Parcel constructor keep the same order, and CREATOR
 * rebuilds an instance.
 */
package com.zennomex.yunshanhealth.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A reply to an answer: who wrote it, to whom, and the text.
 */
public class ForumLevelTwoListBean implements Parcelable {

    private int answerId;
    private String nickName;
    private String byReplyNickName;
    private String content;

    public int getAnswerId() {
        return answerId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getByReplyNickName() {
        return byReplyNickName;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is answerId, nickName, byReplyNickName, content. The two name strings sit next
        // to each other, so swapping them on one side would exchange the writer and the addressee
        // without any error.
        dest.writeInt(this.answerId);
        dest.writeString(this.nickName);
        dest.writeString(this.byReplyNickName);
        dest.writeString(this.content);
    }

    public ForumLevelTwoListBean() {
    }

    protected ForumLevelTwoListBean(Parcel in) {
        this.answerId = in.readInt();
        this.nickName = in.readString();
        this.byReplyNickName = in.readString();
        this.content = in.readString();
    }

    public static final Creator<ForumLevelTwoListBean> CREATOR = new Creator<ForumLevelTwoListBean>() {
        @Override
        public ForumLevelTwoListBean createFromParcel(Parcel source) {
            return new ForumLevelTwoListBean(source);
        }

        @Override
        public ForumLevelTwoListBean[] newArray(int size) {
            return new ForumLevelTwoListBean[size];
        }
    };
}
