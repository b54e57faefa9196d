/*
 * Reads one nearby shop's detail: a status object, the shop's name, thumbnail and isCollection,
 * and a page of item rows with URL, description and sales count. The shop part carries no id. Rows
 * are reached through getPageModel().getRecordList(), either of which is null if absent.
 */
package com.example.xiaoyingjia.Bean.MineBean;

import java.util.List;

/**
 * Reply of nearShopDetail.action: one nearby shop and its items; itemUrl is the page of an item.
 */
public class ShopNearByPlayParticularsBean {

    private MessageBean message;
    private ShopBean shop;
    private PageModelBean pageModel;

    public MessageBean getMessage() {
        return message;
    }

    public ShopBean getShop() {
        return shop;
    }

    public PageModelBean getPageModel() {
        return pageModel;
    }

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

    public static class ShopBean {

        private String name;
        private String shopThumb;
        private int isCollection;

        public String getName() {
            return name;
        }

        public String getShopThumb() {
            return shopThumb;
        }

        public int getIsCollection() {
            return isCollection;
        }
    }

    public static class PageModelBean {

        private List<RecordListBean> recordList;

        public List<RecordListBean> getRecordList() {
            return recordList;
        }

        public static class RecordListBean {

            /**
             * A page address kept as a plain String; null if the row sent none.
             */
            private String itemUrl;
            private String description;
            /**
             * Sales per item, separate from the shop-level salCount in the nearby list.
             */
            private int salCount;

            public String getItemUrl() {
                return itemUrl;
            }

            public String getDescription() {
                return description;
            }

            public int getSalCount() {
                return salCount;
            }
        }
    }
}
