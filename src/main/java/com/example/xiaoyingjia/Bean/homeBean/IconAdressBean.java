package com.example.xiaoyingjia.Bean.homeBean;

/**
 * Reply of the upload of a shop-code application picture; only the status is read.
 */
public class IconAdressBean {

    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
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
