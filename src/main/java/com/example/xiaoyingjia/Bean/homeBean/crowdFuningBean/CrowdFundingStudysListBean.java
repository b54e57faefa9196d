/*
 * Holds one page of study packages as the server replies it: the call status in msg and the page's
 * records in pageModel.recordList. Every field is private with a getter and no setter, so values
 * enter only when the reply is read. A field the reply leaves out keeps the Java default: null for
 * objects and 0 for numbers.
 */
package com.example.xiaoyingjia.Bean.homeBean.crowdFuningBean;

import java.util.List;

/**
 * Reply listing a page of study packages.
 */
public class CrowdFundingStudysListBean {

    private MsgBean msg;
    private PageModelBean pageModel;

    public MsgBean getMsg() {
        return msg;
    }

    public PageModelBean getPageModel() {
        return pageModel;
    }

    /**
     * Status of the call: returnCode 0 is success, msg the text to show.
     */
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

    /**
     * The requested page; recordList holds its records.
     */
    public static class PageModelBean {

        /**
         * The getter hands out this list itself, not a copy, so a caller that adds or removes
         * records changes what later callers of getRecordList see.
         */
        private List<RecordListBean> recordList;

        public List<RecordListBean> getRecordList() {
            return recordList;
        }

        /**
         * One study package; postTime in epoch milliseconds, state 1, 2 or 3.
         */
        public static class RecordListBean {

            private int studyId;
            private String title;
            private String content;
            private double price;
            private int inCount;
            private String img;
            /**
             * A long because epoch milliseconds pass the int limit of 2147483647 about 25 days
             * after the epoch.
             */
            private long postTime;
            private int state;

            public int getStudyId() {
                return studyId;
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
