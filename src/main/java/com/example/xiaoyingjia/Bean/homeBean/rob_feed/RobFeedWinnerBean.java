package com.example.xiaoyingjia.Bean.homeBean.rob_feed;

import java.util.List;

/**
 * Reply listing a page of the shake winners.
 */
public class RobFeedWinnerBean {

    /**
     * message or pageModel read as null when absent, and recordList may also be null.
     */
    private MessageBean message;
    private PageModelBean pageModel;

    public MessageBean getMessage() {
        return message;
    }

    public PageModelBean getPageModel() {
        return pageModel;
    }

    /**
     * Status of the call: returnCode 0 is success.
     */
    public static class MessageBean {

        /**
         * A missing returnCode reads as 0, which is the success value.
         */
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

        private List<RecordListBean> recordList;

        public List<RecordListBean> getRecordList() {
            return recordList;
        }

        /**
         * One winner: phone number, the address of the prize's shop and the time of the win (ms).
         */
        public static class RecordListBean {

            private String phoneNum;
            private String address;
            /**
             * A millisecond timestamp needs a long; an int would overflow for current times.
             */
            private long postTime;

            public String getPhoneNum() {
                return phoneNum;
            }

            public String getAddress() {
                return address;
            }

            public long getPostTime() {
                return postTime;
            }
        }
    }
}
