/*
 * Reads the account header: a status object next to the phone number, balance and userThumb at the
 * top level. balance is a double, and an absent key leaves it 0.0, which reads the same as an
 * empty balance.
 */
package com.example.xiaoyingjia.Bean.MineBean;

/**
 * Reply of walletUI.action: the account shown above the recharge and withdraw screens.
 */
public class RechargeBean {

    private MsgBean msg;
    private String phoneNum;
    private double balance;
    private String userThumb;

    public MsgBean getMsg() {
        return msg;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public double getBalance() {
        return balance;
    }

    public String getUserThumb() {
        return userThumb;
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
