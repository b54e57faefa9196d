package com.example.xiaoyingjia.Bean.homeBean;

/**
 * Reply of the upload of a shop-code application picture: the status and the stored picture's
 * address.
 */
public class IconAdressBean {

    private MsgBean msg;
    /**
     * Null when never assigned; check returnCode and null before using the address.
     */
    private String path;

    public MsgBean getMsg() {
        return msg;
    }

    public String getPath() {
        return path;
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
