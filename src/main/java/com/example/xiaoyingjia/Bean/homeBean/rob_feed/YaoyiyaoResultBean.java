package com.example.xiaoyingjia.Bean.homeBean.rob_feed;

import java.util.List;

/**
 * Reply of one shake: returnCode 0 is a win, with the shop, its goods and the validity.
 */
public class YaoyiyaoResultBean {

    /**
     * shop, shark and items read as null when the reply omits them, so check them before use,
     * above all when returnCode is not 0.
     */
    private MsgBean msg;
    private ShopBean shop;
    private SharkBean shark;
    private List<ItemsBean> items;

    public MsgBean getMsg() {
        return msg;
    }

    public ShopBean getShop() {
        return shop;
    }

    public SharkBean getShark() {
        return shark;
    }

    public List<ItemsBean> getItems() {
        return items;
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
     * The shop of the prize.
     */
    public static class ShopBean {

        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * Validity of the prize, both dates as epoch milliseconds in text.
     */
    public static class SharkBean {

        /**
         * These are text, not numbers: parse to long before building a date, since Long.parseLong
         * throws on non-numeric text.
         */
        private String beginDate;
        private String endDate;

        public String getBeginDate() {
            return beginDate;
        }

        public String getEndDate() {
            return endDate;
        }
    }

    /**
     * One goods of the prize.
     */
    public static class ItemsBean {

        private String name;
        /**
         * price is a double; round it for display.
         */
        private double price;

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }
    }
}
