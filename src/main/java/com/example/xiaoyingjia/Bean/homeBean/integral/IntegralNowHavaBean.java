package com.example.xiaoyingjia.Bean.homeBean.integral;

/**
 * Reply giving the points the user holds now.
 */
public class IntegralNowHavaBean {

    private MsgBean msg;
    /**
     * A reply without point reads as 0, which looks the same as holding no points; check msg
     * first.
     */
    private int point;

    public MsgBean getMsg() {
        return msg;
    }

    public int getPoint() {
        return point;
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
}
