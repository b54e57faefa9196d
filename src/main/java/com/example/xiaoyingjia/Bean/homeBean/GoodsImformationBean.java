package com.example.xiaoyingjia.Bean.homeBean;

import java.util.List;

/**
 * Reply of the goods detail request: the goods, its shop and a page of customer comments.
 */
public class GoodsImformationBean {

    private MsgBean msg;
    /**
     * Null when never assigned, and getRecordList may also return null, so check both before
     * listing comments.
     */
    private PageModelBean pageModel;
    /**
     * Null when never assigned; itemId and shopId are read from it.
     */
    private ItemBean item;
    private ShopBean shop;

    public MsgBean getMsg() {
        return msg;
    }

    public PageModelBean getPageModel() {
        return pageModel;
    }

    public ItemBean getItem() {
        return item;
    }

    public ShopBean getShop() {
        return shop;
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

        private List<RecordListBean> recordList;

        public List<RecordListBean> getRecordList() {
            return recordList;
        }

        /**
         * One customer comment; ratedTime is shown as sent.
         */
        public static class RecordListBean {

            private String nickname;
            private String content;
            /**
             * A String, so no time-zone conversion or reformatting happens on this side.
             */
            private String ratedTime;

            public String getNickname() {
                return nickname;
            }

            public String getContent() {
                return content;
            }

            public String getRatedTime() {
                return ratedTime;
            }
        }
    }

    /**
     * The goods; lowestPrice is the price paid, price the former one.
     */
    public static class ItemBean {

        private int itemId;
        private int shopId;
        private String name;
        private String description;
        /**
         * Both prices are doubles: 0.3 - 0.1 gives 0.19999999999999998, so round any difference
         * before display.
         */
        private double lowestPrice;
        private double price;
        /**
         * Stays 0 when never assigned, which reads the same as no stock.
         */
        private int stock;
        private int salCount;

        public int getItemId() {
            return itemId;
        }

        public int getShopId() {
            return shopId;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public double getLowestPrice() {
            return lowestPrice;
        }

        public double getPrice() {
            return price;
        }

        public int getStock() {
            return stock;
        }

        public int getSalCount() {
            return salCount;
        }
    }

    /**
     * The shop selling the goods.
     */
    public static class ShopBean {

        private String name;
        private String description;
        private String shopAddr;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getShopAddr() {
            return shopAddr;
        }
    }
}
