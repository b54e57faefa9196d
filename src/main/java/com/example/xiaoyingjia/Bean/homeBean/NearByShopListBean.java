package com.example.xiaoyingjia.Bean.homeBean;

import java.util.List;

/**
 * Reply listing the shop types that filter the nearby shops.
 */
public class NearByShopListBean {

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

            private String typeName;
            private int shopTypeId;

            public String getTypeName() {
                return typeName;
            }

            public int getShopTypeId() {
                return shopTypeId;
            }
        }
    }
}
