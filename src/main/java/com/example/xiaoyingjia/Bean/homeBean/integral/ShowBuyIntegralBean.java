package com.example.xiaoyingjia.Bean.homeBean.integral;

import java.util.List;

/**
 * Reply listing a page of the points on sale; recordList is null past the last page.
 */
public class ShowBuyIntegralBean {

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

        /**
         * This is null past the last page rather than empty, so paging code must treat null as the
         * end.
         */
        private List<RecordListBean> recordList;

        public List<RecordListBean> getRecordList() {
            return recordList;
        }

        /**
         * One lot of points on sale.
         */
        public static class RecordListBean {

            /**
             * saleId reads as 0 when missing.
             */
            private int saleId;
            private int scoreCount;
            /**
             * rmb is a double; round it before showing the price.
             */
            private double rmb;

            public int getSaleId() {
                return saleId;
            }

            public int getScoreCount() {
                return scoreCount;
            }

            public double getRmb() {
                return rmb;
            }
        }
    }
}
