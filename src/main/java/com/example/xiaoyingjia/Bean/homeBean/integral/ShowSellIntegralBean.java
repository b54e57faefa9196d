package com.example.xiaoyingjia.Bean.homeBean.integral;

import java.util.List;

/**
 * Reply listing a page of the user's own points sales; recordList is null past the last page.
 */
public class ShowSellIntegralBean {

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
         * This is null past the last page rather than empty, so treat null as the end of paging.
         */
        private List<RecordListBean> recordList;

        public List<RecordListBean> getRecordList() {
            return recordList;
        }

        /**
         * One sale; state 1 means still on sale.
         */
        public static class RecordListBean {

            private int scoreCount;
            /**
             * realRmb is a double; round it before display.
             */
            private double realRmb;
            /**
             * Any value other than 1 is not on sale, including a missing state, which reads as 0.
             */
            private int state;

            public int getScoreCount() {
                return scoreCount;
            }

            public double getRealRmb() {
                return realRmb;
            }

            public int getState() {
                return state;
            }
        }
    }
}
