package com.example.xiaoyingjia.Bean.homeBean.rob_feed;

/**
 * Reply giving the shake chances the user has left.
 */
public class RobFeedChaceBean {

    private MsgBean msg;
    /**
     * chanCount reads as 0 when missing from the reply, which looks the same as no chances left;
     * check msg first.
     */
    private int chanCount;

    public MsgBean getMsg() {
        return msg;
    }

    public int getChanCount() {
        return chanCount;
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
