package com.example.xiaoyingjia.Bean.homeBean.bigBrand;

import java.util.List;

/**
 * Reply listing the shop types of the big-brand search (the same reply as NearByShopListBean).
 */
public class BigBrandTypeBean {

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
         * Unlike NearByShopListBean's status for the same reply, this one also keeps msg.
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
         * Null when never assigned; check it before iterating.
         */
        private List<RecordListBean> recordList;

        public List<RecordListBean> getRecordList() {
            return recordList;
        }

        /**
         * One shop type.
         */
        public static class RecordListBean {

            /**
             * Stays 0 when never assigned.
             */
            private int shopTypeId;
            private String typeName;

            public int getShopTypeId() {
                return shopTypeId;
            }

            public String getTypeName() {
                return typeName;
            }
        }
    }
}
