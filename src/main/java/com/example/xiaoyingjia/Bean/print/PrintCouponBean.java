package com.example.xiaoyingjia.Bean.print;

/**
 * Reply giving the print coupon the user can use.
 */
public class PrintCouponBean {

    private MsgBean msg;
    /**
     * coupon reads as null when the reply has none; check it before reading mark or endTime.
     */
    private CouponBean coupon;

    public MsgBean getMsg() {
        return msg;
    }

    public CouponBean getCoupon() {
        return coupon;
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
     * The coupon; endTime in epoch milliseconds.
     */
    public static class CouponBean {

        private String mark;
        /**
         * Compare with System.currentTimeMillis() to tell whether the coupon has run out.
         */
        private long endTime;

        public String getMark() {
            return mark;
        }

        public long getEndTime() {
            return endTime;
        }
    }
}
