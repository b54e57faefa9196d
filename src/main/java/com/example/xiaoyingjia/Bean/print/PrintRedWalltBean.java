package com.example.xiaoyingjia.Bean.print;

/**
 * Reply of opening a print red packet: its amount and the shop that gives it.
 */
public class PrintRedWalltBean {

    /**
     * This reads as null when the reply lacks it.
     */
    private MessageBean message;
    /**
     * The amount comes as text; parse it before any arithmetic, and expect a NumberFormatException
     * on non-numeric text.
     */
    private String redMoney;
    private String company;
    private String shopDesUrl;

    public MessageBean getMessage() {
        return message;
    }

    public String getRedMoney() {
        return redMoney;
    }

    public String getCompany() {
        return company;
    }

    public String getShopDesUrl() {
        return shopDesUrl;
    }

    /**
     * Status of the call: returnCode 0 is success, msg the text to show.
     */
    public static class MessageBean {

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
