package com.example.xiaoyingjia.Bean.Pay.PrintPay;

import com.example.xiaoyingjia.toolClass.pay.WeiChatPayBean;

/**
 * Reply of wxPayPrint.action: payMap holds the WeChat pay request; couponType 1 (coupon) or 2 (red
 * packet) names the reward the payment earned.
 */
public class PrintPayWXPayBean {

    private MsgBean msg;
    /**
     * Stays 0 when never assigned, which names neither reward.
     */
    private int couponType;
    private int couponId;
    private String couponNum;
    /**
     * Reuses the nested type from WeiChatPayBean, so a change there changes this reply's shape
     * too. Null when never assigned.
     */
    private WeiChatPayBean.PayMapBean payMap;

    public MsgBean getMsg() {
        return msg;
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

    public WeiChatPayBean.PayMapBean getPayMap() {
        return payMap;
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
