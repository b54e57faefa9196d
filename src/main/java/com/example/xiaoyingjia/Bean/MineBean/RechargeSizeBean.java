/*
 * Reads the offered amounts: a status object and a list of entries, each holding one int moeny.
 * Being ints, the amounts are whole numbers, unlike the double balances elsewhere.
 */
package com.example.xiaoyingjia.Bean.MineBean;

import java.util.List;

/**
 * Reply of showDenomination.action: the amounts offered for recharge and withdrawal.
 */
public class RechargeSizeBean {

    private MsgBean msg;
    private List<DenoListBean> denoList;

    public MsgBean getMsg() {
        return msg;
    }

    public List<DenoListBean> getDenoList() {
        return denoList;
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

    public static class DenoListBean {

        /**
         * A missing key reads as 0.
         */
        private int moeny;

        public int getMoeny() {
            return moeny;
        }
    }
}
