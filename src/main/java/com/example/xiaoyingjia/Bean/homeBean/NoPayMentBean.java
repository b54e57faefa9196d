package com.example.xiaoyingjia.Bean.homeBean;

import java.util.List;

/**
 * Reply listing a page of the user's unpaid print orders.
 */
public class NoPayMentBean {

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
         * One unpaid print order; side "s" is single-sided, postTime in epoch milliseconds.
         */
        public static class RecordListBean {

            private String orderNo;
            /**
             * A long because epoch milliseconds pass the int limit of 2,147,483,647, about 24.8
             * days.
             */
            private long postTime;
            private String fileName;
            private int fileType;
            /**
             * Compare as "s".equals(side). The == operator tests identity, and this form also
             * returns false for null.
             */
            private String side;
            private int copies;
            /**
             * A double, so 0.1 + 0.2 gives 0.30000000000000004; round before showing money.
             */
            private double money;

            public String getOrderNo() {
                return orderNo;
            }

            public long getPostTime() {
                return postTime;
            }

            public String getFileName() {
                return fileName;
            }

            public int getFileType() {
                return fileType;
            }

            public String getSide() {
                return side;
            }

            public int getCopies() {
                return copies;
            }

            public double getMoney() {
                return money;
            }
        }
    }
}
