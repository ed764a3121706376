/*
 * Carries an order's courier tracking through three nested parcelable levels. LogisticsEntity
 * wraps one ResultBean, which holds the company code, company name, tracking number and a list of
 * ListBean steps, each a time and a remark. Each level writes its fields and reads them back in
 * the same order. Parcelling the outer object recurses into the inner ones through writeParcelable
 * and writeTypedList.
 */
package com.zennomex.yunshanhealth.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Courier of an order: company code (com), name, number and the tracking steps.
 */
public class LogisticsEntity implements Parcelable {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also writes the ResultBean class name, and a null result is written as
        // well and comes back as null.
        dest.writeParcelable(this.result, flags);
    }

    public LogisticsEntity() {
    }

    protected LogisticsEntity(Parcel in) {
        // ResultBean's class loader lets the nested class be resolved by name when the parcel is
        // read.
        this.result = in.readParcelable(ResultBean.class.getClassLoader());
    }

    public static final Creator<LogisticsEntity> CREATOR = new Creator<LogisticsEntity>() {
        @Override
        public LogisticsEntity createFromParcel(Parcel source) {
            return new LogisticsEntity(source);
        }

        @Override
        public LogisticsEntity[] newArray(int size) {
            return new LogisticsEntity[size];
        }
    };

    /**
     * com and no have setters, so code can fill in just the company code and tracking number;
     * company and the step list then stay null.
     */
    public static class ResultBean implements Parcelable {

        private String com;
        private String company;
        private String no;
        private List<ListBean> list;

        public String getCom() {
            return com;
        }

        public void setCom(String com) {
            this.com = com;
        }

        public String getCompany() {
            return company;
        }

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public List<ListBean> getList() {
            return list;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.com);
            dest.writeString(this.company);
            dest.writeString(this.no);
            // The step list goes last, written as a typed list without per-element class names.
            // The constructor rebuilds it with ListBean.CREATOR, and a null list stays null.
            dest.writeTypedList(this.list);
        }

        public ResultBean() {
        }

        protected ResultBean(Parcel in) {
            this.com = in.readString();
            this.company = in.readString();
            this.no = in.readString();
            this.list = in.createTypedArrayList(ListBean.CREATOR);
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

        /**
         * One tracking step. datetime is kept as a string and is not parsed as a date here.
         */
        public static class ListBean implements Parcelable {

            private String datetime;
            private String remark;

            public String getDatetime() {
                return datetime;
            }

            public String getRemark() {
                return remark;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // datetime is written before remark, and the constructor below reads them in the
                // same order.
                dest.writeString(this.datetime);
                dest.writeString(this.remark);
            }

            public ListBean() {
            }

            protected ListBean(Parcel in) {
                this.datetime = in.readString();
                this.remark = in.readString();
            }

            public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
                @Override
                public ListBean createFromParcel(Parcel source) {
                    return new ListBean(source);
                }

                @Override
                public ListBean[] newArray(int size) {
                    return new ListBean[size];
                }
            };
        }
    }
}
