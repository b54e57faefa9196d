package com.example.xiaoyingjia.Bean.homeBean;

import java.util.List;

/**
 * Reply of the shop search; shopList may be null when nothing matches.
 */
public class HomeSearchBean {

    /**
     * Null when never assigned; check it before reading returnCode.
     */
    private MessageBean message;
    /**
     * Null when nothing matches, so test for null as well as for an empty list before iterating.
     */
    private List<ShopListBean> shopList;

    public MessageBean getMessage() {
        return message;
    }

    public List<ShopListBean> getShopList() {
        return shopList;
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
     * One shop found.
     */
    public static class ShopListBean {

        private int shopId;
        private String name;
        private String description;

        public int getShopId() {
            return shopId;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }
    }
}
