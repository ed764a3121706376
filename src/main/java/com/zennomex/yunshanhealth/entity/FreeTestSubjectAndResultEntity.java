/*
 * Carries a free test's question list and its result between components as one Parcel. The list is
 * written as a typed list of FreeTestSubjectEntity and rebuilt with that class's CREATOR. The
 * result is a nested parcelable, ResultBean, that holds a single answers string. Both sides must
 * keep the same order: list first, then result.
 */
package com.zennomex.yunshanhealth.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * All questions of a free test together with its result.
 */
public class FreeTestSubjectAndResultEntity implements Parcelable {

    private List<FreeTestSubjectEntity> problemList;
    private ResultBean result;

    public List<FreeTestSubjectEntity> getProblemList() {
        return problemList;
    }

    public ResultBean getResult() {
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes each element's data without its class name, so the reader must
        // know the element type, which FreeTestSubjectEntity.CREATOR supplies. A null list is
        // written as a marker and read back as null.
        dest.writeTypedList(this.problemList);
        // writeParcelable stores the class name before the data, which is why reading it back
        // needs a class loader.
        dest.writeParcelable(this.result, flags);
    }

    public FreeTestSubjectAndResultEntity() {
    }

    protected FreeTestSubjectAndResultEntity(Parcel in) {
        this.problemList = in.createTypedArrayList(FreeTestSubjectEntity.CREATOR);
        // ResultBean's own class loader is passed so the nested class can be found by name when
        // the parcel is read.
        this.result = in.readParcelable(ResultBean.class.getClassLoader());
    }

    public static final Creator<FreeTestSubjectAndResultEntity> CREATOR = new Creator<FreeTestSubjectAndResultEntity>() {
        @Override
        public FreeTestSubjectAndResultEntity createFromParcel(Parcel source) {
            return new FreeTestSubjectAndResultEntity(source);
        }

        @Override
        public FreeTestSubjectAndResultEntity[] newArray(int size) {
            return new FreeTestSubjectAndResultEntity[size];
        }
    };

    /**
     * The nested result is parcelled on its own, as a single string.
     */
    public static class ResultBean implements Parcelable {

        private String answers;

        public String getAnswers() {
            return answers;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.answers);
        }

        public ResultBean() {
        }

        protected ResultBean(Parcel in) {
            this.answers = in.readString();
        }

        public static final Creator<ResultBean> CREATOR = new Creator<ResultBean>() {
            @Override
            public ResultBean createFromParcel(Parcel source) {
                return new ResultBean(source);
            }

            @Override
            public ResultBean[] newArray(int size) {
                return new ResultBean[size];
            }
        };
    }
}
