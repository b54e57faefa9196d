package com.example.xiaoyingjia.Bean.homeBean.bigBrand;

import java.util.List;

/**
 * Reply listing a page of the brand shops of one shop type.
 */
public class BigBrandTrySearchBean {

    /**
     * Null when never assigned; check it before reading returnCode.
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
         * One brand shop.
         */
        public static class RecordListBean {

            /**
             * A String code, unlike the int shopId of other replies, so compare it with equals,
             * not ==.
             */
            private String shopCode;
            private String name;
            private String description;

            public String getShopCode() {
                return shopCode;
            }

            public String getName() {
                return name;
            }

            public String getDescription() {
                return description;
            }
        }
    }
}
