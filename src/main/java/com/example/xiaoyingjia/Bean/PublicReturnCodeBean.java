package com.example.xiaoyingjia.Bean;

/**
 * Flat status reply shared by many actions: returnCode (0 = success) and msg.
 */
public class PublicReturnCodeBean {

    /**
     * Also 0 when never assigned, so a reply without it reads as success.
     */
    private int returnCode;
    private String msg;

    public int getReturnCode() {
        return returnCode;
    }

    public String getMsg() {
        return msg;
    }
}
