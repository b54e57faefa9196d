package com.example.xiaoyingjia.Bean.homeBean.rob_feed;

import java.util.List;

/**
 * Reply listing a page of the shake winners.
 */
public class RobFeedWinnerBean {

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

        private int returnCode;

        public int getReturnCode() {
            return returnCode;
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
         * One winner; none of its fields is read, each gives one row of the list.
         */
        public static class RecordListBean {
        }
    }
}
