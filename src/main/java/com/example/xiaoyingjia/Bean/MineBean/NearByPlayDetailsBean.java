/*
 * Reads the nearby shop list: a status code and one entry per shop, pairing its sales count and
 * distance with a nested shop holding id, name, description, thumbnail and collection flag.
 * Distance and sales sit on the entry, not the shop, so both levels are read for each row.
 */
package com.example.xiaoyingjia.Bean.MineBean;

import java.util.List;

/**
 * Reply of nearShop.action: the nearby shops of one type with their distance (km) from the posted
 * position; isCollection 1 marks a collected shop.
 */
public class NearByPlayDetailsBean {

    private MessageBean message;
    private List<ShopListBean> shopList;

    public MessageBean getMessage() {
        return message;
    }

    public List<ShopListBean> getShopList() {
        return shopList;
    }

    public static class MessageBean {

        private int returnCode;

        public int getReturnCode() {
            return returnCode;
        }
    }

    public static class ShopListBean {

        private int salCount;
        /**
         * Kilometres as a double; multiply by 1000 for metres, so 1.25 km is 1250 m.
         */
        private double distance;
        private ShopBean shop;

        public int getSalCount() {
            return salCount;
        }

        public double getDistance() {
            return distance;
        }

        public ShopBean getShop() {
            return shop;
        }

        public static class ShopBean {

            private int shopId;
            private String name;
            private String description;
            private String shopThumb;
            /**
             * 1 marks a collected shop; any other value, including 0 from a missing key, does not.
             */
            private int isCollection;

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

            public int getIsCollection() {
                return isCollection;
            }
        }
    }
}
