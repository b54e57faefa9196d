/*
 * Reads the home screen reply into one status object and three independent lists: crowdfunding
 * items with id, title, price and image, shops with id, name, description, thumbnail and type, and
 * news entries holding only a title. The lists do not reference each other, so each can be shown
 * on its own. Any list whose key is missing stays null.
 */
package com.example.xiaoyingjia.Bean;

import java.util.List;

/**
 * Reply of home.action: cfs are the crowdfunding items, shopList the recommended shops and newsList
 * the news ticker titles; message carries the return code and text.
 */
public class HomeBean {

    private MessageBean message;
    private List<CfsBean> cfs;
    private List<ShopListBean> shopList;
    private List<NewsListBean> newsList;

    public MessageBean getMessage() {
        return message;
    }

    public List<CfsBean> getCfs() {
        return cfs;
    }

    public List<ShopListBean> getShopList() {
        return shopList;
    }

    public List<NewsListBean> getNewsList() {
        return newsList;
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

    public static class CfsBean {

        private int cfId;
        private String title;
        /**
         * price is a double, so 0.1 + 0.2 is held as 0.30000000000000004; format it before
         * display.
         */
        private double price;
        private String img;

        public int getCfId() {
            return cfId;
        }

        public String getTitle() {
            return title;
        }

        public double getPrice() {
            return price;
        }

        public String getImg() {
            return img;
        }
    }

    public static class ShopListBean {

        private int shopId;
        private String name;
        private String description;
        private String shopThumb;
        private int type;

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

        public int getType() {
            return type;
        }
    }

    public static class NewsListBean {

        private String title;

        public String getTitle() {
            return title;
        }
    }
}
