/*
 * Holds one question of a free test along with its answer options, and carries it between Android
 * components inside a Parcel. writeToParcel writes id, createTime, title, eid and then the option
 * list, and the Parcel constructor reads them back in exactly that order, so the two must always
 * be changed together. CREATOR is the static hook Android looks up by name to rebuild an instance
 * from a Parcel or to allocate an array of them.
 */
package com.zennomex.yunshanhealth.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FreeTestSubjectEntity implements Parcelable {

    private int id;
    private String createTime;
    private String title;
    private int eid;

    /**
     * Options are written with writeList, which stores each element's class name ahead of its
     * data, so every element is rebuilt through OptionsEntity's own Parcelable code.
     */
    private List<OptionsEntity> answerList;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getEid() {
        return eid;
    }

    public void setEid(int eid) {
        this.eid = eid;
    }

    public List<OptionsEntity> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<OptionsEntity> answerList) {
        this.answerList = answerList;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.createTime);
        dest.writeString(this.title);
        dest.writeInt(this.eid);
        dest.writeList(this.answerList);
    }

    public FreeTestSubjectEntity() {
    }

    protected FreeTestSubjectEntity(Parcel in) {
        this.id = in.readInt();
        this.createTime = in.readString();
        this.title = in.readString();
        this.eid = in.readInt();
        // The list is created before reading because readList fills an existing list instead of
        // returning a new one.
        this.answerList = new ArrayList<OptionsEntity>();
        // OptionsEntity's class loader is passed so the framework can resolve the class name
        // stored with each element.
        in.readList(this.answerList, OptionsEntity.class.getClassLoader());
    }

    public static final Creator<FreeTestSubjectEntity> CREATOR = new Creator<FreeTestSubjectEntity>() {
        @Override
        public FreeTestSubjectEntity createFromParcel(Parcel source) {
            return new FreeTestSubjectEntity(source);
        }

        @Override
        public FreeTestSubjectEntity[] newArray(int size) {
            return new FreeTestSubjectEntity[size];
        }
    };
}
