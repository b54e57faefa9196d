package com.example.xiaoyingjia.Bean.homeBean;

import java.util.List;

/**
 * Reply listing a page of the goods of one brand shop.
 */
public class ShopBigBrandDetailBean {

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
         * One goods of the shop.
         */
        public static class RecordListBean {

            /**
             * Stays 0 when never assigned.
             */
            private int itemId;
            private String description;
            private int salCount;
            /**
             * A double, so a price like 0.1 is not held exactly; format it to two places for
             * display, e.g. 19.9 with %.2f gives "19.90".
             */
            private double lowestPrice;

            public int getItemId() {
                return itemId;
            }

            public String getDescription() {
                return description;
            }

            public int getSalCount() {
                return salCount;
            }

            public double getLowestPrice() {
                return lowestPrice;
            }
        }
    }
}
