/*
 * Reads one crowdfunding project: a status code, the project under cf and, beside it at the top
 * level, the user's code string. The project holds title, teacher, begin and end dates, addr,
 * total hours, org, content and two counts.
 */
package com.example.xiaoyingjia.Bean.MineBean;

/**
 * Reply of queryCrowdf.action: one crowdfunding project and the user's code for it; the dates are
 * in milliseconds.
 */
public class MineMyCrowdFundingDetailsBean {

    private MsgBean msg;
    private CfBean cf;
    /**
     * code sits on the outer reply, not inside cf, so it is read with getCode() on this object.
     */
    private String code;

    public MsgBean getMsg() {
        return msg;
    }

    public CfBean getCf() {
        return cf;
    }

    public String getCode() {
        return code;
    }

    public static class MsgBean {

        private int returnCode;

        public int getReturnCode() {
            return returnCode;
        }
    }

    public static class CfBean {

        private String title;
        private String teacher;
        /**
         * Dates are millisecond longs; the span in days is (endDate - beginDate) / 86,400,000, so
         * 172,800,000 ms is 2 days.
         */
        private long beginDate;
        private long endDate;
        private String addr;
        private int totalHours;
        private String org;
        private String content;
        /**
         * Both counts are ints, so a fraction needs a cast: 3 / 10 is 0 in int math but 3 /
         * (double) 10 is 0.3, and an allCount of 0 must be checked before dividing.
         */
        private int inCount;
        private int allCount;

        public String getTitle() {
            return title;
        }

        public String getTeacher() {
            return teacher;
        }

        public long getBeginDate() {
            return beginDate;
        }

        public long getEndDate() {
            return endDate;
        }

        public String getAddr() {
            return addr;
        }

        public int getTotalHours() {
            return totalHours;
        }

        public String getOrg() {
            return org;
        }

        public String getContent() {
            return content;
        }

        public int getInCount() {
            return inCount;
        }

        public int getAllCount() {
            return allCount;
        }
    }
}
