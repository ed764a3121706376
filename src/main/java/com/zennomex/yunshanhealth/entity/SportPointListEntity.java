package com.zennomex.yunshanhealth.entity;

/**
 * Sport points ledger.
 */
public class SportPointListEntity {


    /**
     * status 0 is a gain, any other value a deduction.
     */
    public static class MyIntegralListBean {

        private String createTime;
        private int integral;
        private int status;

        public String getCreateTime() {
            return createTime;
        }

        public int getIntegral() {
            return integral;
        }

        public int getStatus() {
            return status;
        }
    }
}
