package com.example.xiaoyingjia.toolClass.pay;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of a WeChat payment request: the fields of the PayReq to send.
 */
public class WeiChatPayBean {

    private MsgBean msg;
    private PayMapBean payMap;

    public MsgBean getMsg() {
        return msg;
    }

    public PayMapBean getPayMap() {
        return payMap;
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
     * The signed prepay order.
     */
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
