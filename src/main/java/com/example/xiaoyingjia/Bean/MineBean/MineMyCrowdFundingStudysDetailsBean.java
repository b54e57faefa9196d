/*
 * Reads one study package: a status object, the package under sp and, beside it, the user's code.
 * The package has title, teacher, begin and end dates, total hours, addr, org and content. Unlike
 * the crowdfunding detail, it carries no counts.
 */
package com.example.xiaoyingjia.Bean.MineBean;

/**
 * Reply of studyDetail.action: one study package and the user's code for it.
 */
public class MineMyCrowdFundingStudysDetailsBean {

    private MsgBean msg;
    private SpBean sp;
    private String code;

    public MsgBean getMsg() {
        return msg;
    }

    public SpBean getSp() {
        return sp;
    }

    public String getCode() {
        return code;
    }

    public static class MsgBean {

        private int returnCode;
        private String msg;

        public int getReturnCode() {
            return returnCode;
        }

        public String getMsg() {
            return msg;
        }
    }

    public static class SpBean {

        private String title;
        private String teacher;
        /**
         * Held as longs so millisecond-sized values above int's 2,147,483,647 fit; a missing date
         * reads as 0.
         */
        private long beginDate;
        private long endDate;
        /**
         * A whole number of hours; a missing key gives 0.
         */
        private int totalHours;
        private String addr;
        private String org;
        private String content;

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

        public int getTotalHours() {
            return totalHours;
        }

        public String getAddr() {
            return addr;
        }

        public String getOrg() {
            return org;
        }

        public String getContent() {
            return content;
        }
    }
}
