/*
 * Holds one coupon-detail reply as read-only objects: the outer object carries the status, the
 * shop's name and description, and a nested coupon with its number, value, mark, QR image path,
 * phone and addr. Nothing in these classes assigns a field, so values can only arrive by
 * reflection, as a JSON mapper does. Any key missing from the reply keeps Java's default: null for
 * strings and objects, 0 for numbers.
 */
package com.example.xiaoyingjia.Bean.CouponBean;

/**
 * Reply of couponDetail.action: one coupon and the shop that issued it; msg carries the return code and text.
 */
public class CouponDetailsBean {

    private MsgBean msg;
    private String shopName;
    private String description;
    private CouponBean coupon;

    public MsgBean getMsg() {
        return msg;
    }

    public String getShopName() {
        return shopName;
    }

    public String getDescription() {
        return description;
    }

    public CouponBean getCoupon() {
        return coupon;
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

    public static class CouponBean {

        private String couponNum;
        private int money;
        private String mark;
        private String qrCodePath;
        private String phone;
        private String addr;

        public String getCouponNum() {
            return couponNum;
        }

        /**
         * money is an int here, while amounts such as the wallet balance are doubles, so it can
         * hold only whole values.
         */
        public int getMoney() {
            return money;
        }

        public String getMark() {
            return mark;
        }

        public String getQrCodePath() {
            return qrCodePath;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddr() {
            return addr;
        }
    }
}
