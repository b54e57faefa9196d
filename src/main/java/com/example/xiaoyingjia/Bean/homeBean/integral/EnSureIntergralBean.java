package com.example.xiaoyingjia.Bean.homeBean.integral;

/**
 * Reply of a points exchange: the order it opened, to be confirmed.
 */
public class EnSureIntergralBean {

    /**
     * Either part may be null when the reply lacks it; check both before reading.
     */
    private MsgBean msg;
    private PoBean po;

    public MsgBean getMsg() {
        return msg;
    }

    public PoBean getPo() {
        return po;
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
     * The exchange order; postTime in epoch milliseconds.
     */
    public static class PoBean {

        private String orderNo;
        private int userId;
        private String title;
        /**
         * money is a binary double, so round it before showing an amount.
         */
        private double money;
        private int scoreCount;
        private long postTime;

        public String getOrderNo() {
            return orderNo;
        }

        public int getUserId() {
            return userId;
        }

        public String getTitle() {
            return title;
        }

        public double getMoney() {
            return money;
        }

        public int getScoreCount() {
            return scoreCount;
        }

        public long getPostTime() {
            return postTime;
        }
    }
}
