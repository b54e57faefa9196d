package com.example.xiaoyingjia.Bean.Pay.PrintPay;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of wxPayPrint.action: payMap holds the WeChat pay request; couponType 1 (coupon) or 2 (red
 * packet) names the reward the payment earned.
 */
public class PrintPayWXPayBean {

    private MsgBean msg;
    private int couponType;
    private int couponId;
    private String couponNum;
    private PayMapBean payMap;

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

    public PayMapBean getPayMap() {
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

    public static class PayMapBean {

        private String appid;
        private String partnerid;
        private String prepayid;
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
