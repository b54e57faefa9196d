package com.example.xiaoyingjia.Bean.MineBean;

/**
 * Reply of addAdvice.action: returnCode (0 = success) and msg.
 */
public class OpinionBean {

    /**
     * 0 means success, and a reply without returnCode also leaves 0.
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
