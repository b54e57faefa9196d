package com.example.xiaoyingjia.Bean.homeBean.bigBrand;

import java.util.List;

/**
 * Reply listing a page of the big-brand deals.
 */
public class BigBrandBean {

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
         * One deal; price is shown in whole yuan.
         */
        public static class RecordListBean {

            /**
             * Stays 0 when never assigned.
             */
            private int salCount;
            /**
             * An int, unlike the double prices of other replies, so it holds whole yuan only and
             * no fraction.
             */
            private int price;
            private String description;

            public int getSalCount() {
                return salCount;
            }

            public int getPrice() {
                return price;
            }

            public String getDescription() {
                return description;
            }
        }
    }
}
