/*
 * Reads the reply to posting a job: a status object plus the order number and amount to pay. money
 * is a double, so round it for display; orderNo is null if the reply left it out.
 */
package com.example.xiaoyingjia.Bean.MineBean;

/**
 * Reply of addJob.action: the order to pay for the job just posted.
 */
public class IssuePartJobBean {

    private MsgBean msg;
    private String orderNo;
    private double money;

    public MsgBean getMsg() {
        return msg;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public double getMoney() {
        return money;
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
}
