/*
 * Reads the user's collected shops: a status code and a page whose rows each wrap a shop (id,
 * name, description, thumbnail) alongside a sales count. Reading a name takes
 * getPageModel().getRecordList().get(i).getShop().getName(), and any step may be null if its key
 * was absent.
 */
package com.example.xiaoyingjia.Bean.MineBean;

import java.util.List;

/**
 * Reply of myCollection.action: the shops the user collected.
 */
public class MyCollectBean {

    private MessageBean message;
    private PageModelBean pageModel;

    public MessageBean getMessage() {
        return message;
    }

    public PageModelBean getPageModel() {
        return pageModel;
    }

    public static class MessageBean {

        private int returnCode;

        public int getReturnCode() {
            return returnCode;
        }
    }

    public static class PageModelBean {

        private List<RecordListBean> recordList;

        public List<RecordListBean> getRecordList() {
            return recordList;
        }

        public static class RecordListBean {

            /**
             * salCount belongs to the row, not to ShopBean, so it is read from the record.
             */
            private int salCount;
            private ShopBean shop;

            public int getSalCount() {
                return salCount;
            }

            public ShopBean getShop() {
                return shop;
            }

            public static class ShopBean {

                /**
                 * The shop's only numeric key; a missing one reads as 0.
                 */
                private int shopId;
                private String name;
                private String description;
                private String shopThumb;

                public int getShopId() {
                    return shopId;
                }

                public String getName() {
                    return name;
                }

                public String getDescription() {
                    return description;
                }

                public String getShopThumb() {
                    return shopThumb;
                }
            }
        }
    }
}
