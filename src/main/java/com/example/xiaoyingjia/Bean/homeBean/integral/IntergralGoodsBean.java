package com.example.xiaoyingjia.Bean.homeBean.integral;

/**
 * Reply of the points goods detail request, with the points the user holds.
 */
public class IntergralGoodsBean {

    /**
     * Any of the three may be missing from the reply; item then reads as null and pointCount as 0.
     */
    private MsgBean msg;
    private int pointCount;
    private ItemBean item;

    public MsgBean getMsg() {
        return msg;
    }

    public int getPointCount() {
        return pointCount;
    }

    public ItemBean getItem() {
        return item;
    }

    /**
     * Status of the call: returnCode 0 is success, msg the text to show.
     */
    public static class MsgBean {

        /**
         * A missing returnCode reads as 0, which is the success value.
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
     * The points goods; imgPath1 and imgUrl are paths relative to the server.
     */
    public static class ItemBean {

        private String title;
        private int scoreCount;
        private double money;
        private int sales;
        /**
         * Both image fields need the server address in front of them before loading.
         */
        private String imgPath1;
        private String imgUrl;

        public String getTitle() {
            return title;
        }

        public int getScoreCount() {
            return scoreCount;
        }

        public double getMoney() {
            return money;
        }

        public int getSales() {
            return sales;
        }

        public String getImgPath1() {
            return imgPath1;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
