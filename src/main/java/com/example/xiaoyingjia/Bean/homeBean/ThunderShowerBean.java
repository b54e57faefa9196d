package com.example.xiaoyingjia.Bean.homeBean;

import java.util.List;

/**
 * Reply listing a page of the thunder-shower red packet winners.
 */
public class ThunderShowerBean {

    private MessageBean message;
    private PageModelBean pageModel;

    public MessageBean getMessage() {
        return message;
    }

    public PageModelBean getPageModel() {
        return pageModel;
    }

    /**
     * Status of the call: returnCode 0 is success, msg the text to show.
     */
    public static class MessageBean {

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
         * Null when never assigned; check it before iterating.
         */
        private List<RecordListBean> recordList;

        public List<RecordListBean> getRecordList() {
            return recordList;
        }

        /**
         * One winner; postTime is shown as sent.
         */
        public static class RecordListBean {

            /**
             * A String, so leading zeros and a plus sign stay as sent, which a numeric type would
             * drop.
             */
            private String phoneNum;
            /**
             * Unlike the epoch-millisecond postTime of other replies, this one is already text.
             */
            private String postTime;
            private double money;

            public String getPhoneNum() {
                return phoneNum;
            }

            public String getPostTime() {
                return postTime;
            }

            public double getMoney() {
                return money;
            }
        }
    }
}
