package com.example.xiaoyingjia.Bean.Pay.PrintPay;

/**
 * Reply of aliPayPrint.action: str is the Alipay order string; couponType 1 (coupon) or 2 (red
 * packet) names the reward the payment earned.
 */
public class PrintPayAlipayBean {

    /**
     * This is its own MsgBean type, separate from the identical ones of the other print-payment
     * replies.
     */
    private MsgBean msg;
    /**
     * Null when never assigned; check it before starting the Alipay payment.
     */
    private String str;
    /**
     * Stays 0 when never assigned, which names neither reward.
     */
    private int couponType;
    private int couponId;
    private String couponNum;

    public MsgBean getMsg() {
        return msg;
    }

    public String getStr() {
        return str;
    }

    public int getCouponType() {
        return couponType;
    }

    public int getCouponId() {
        return couponId;
    }

    public String getCouponNum() {
        return couponNum;
    }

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
}
