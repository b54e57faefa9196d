/*
 * Holds one page of crowdfunding projects as the server replies it: the status code in msg and the
 * page's records in pageModel.recordList. Fields are private with getters only, so they are set
 * when the reply is read. Any field left out of the reply keeps the Java default, null or 0.
 */
package com.example.xiaoyingjia.Bean.homeBean.crowdFuningBean;

import java.util.List;

/**
 * Reply listing a page of crowdfunding projects.
 */
public class CrowdfBean {

    private MsgBean msg;
    private PageModelBean pageModel;

    public MsgBean getMsg() {
        return msg;
    }

    public PageModelBean getPageModel() {
        return pageModel;
    }

    /**
     * Status of the call: returnCode 0 is success.
     */
    public static class MsgBean {

        private int returnCode;

        public int getReturnCode() {
            return returnCode;
        }
    }

    /**
     * The requested page; recordList holds its records.
     */
    public static class PageModelBean {

        /**
         * Returned as the same list object, not a copy, so edits by one caller are seen by every
         * later caller of getRecordList.
         */
        private List<RecordListBean> recordList;

        public List<RecordListBean> getRecordList() {
            return recordList;
        }

        /**
         * One project; postTime in epoch milliseconds, state 1, 2 or 3.
         */
        public static class RecordListBean {

            private int cfId;
            private String title;
            private String content;
            private double price;
            private int inCount;
            private int allCount;
            private String img;
            /**
             * Kept as a long: 2147483647 milliseconds, the int limit, is only about 25 days, far
             * short of present epoch times.
             */
            private long postTime;
            private int state;

            public int getCfId() {
                return cfId;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public double getPrice() {
                return price;
            }

            public int getInCount() {
                return inCount;
            }

            public int getAllCount() {
                return allCount;
            }

            public String getImg() {
                return img;
            }

            public long getPostTime() {
                return postTime;
            }

            public int getState() {
                return state;
            }
        }
    }
}
