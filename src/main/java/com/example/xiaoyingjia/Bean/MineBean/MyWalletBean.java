/*
 * Reads the wallet reply into four parts: a status code, the user's phone number, the wallet's
 * balance and points, and a page of records, each an amount and a time. balance is a double while
 * point is an int, so points never carry fractions.
 */
package com.example.xiaoyingjia.Bean.MineBean;

import java.util.List;

/**
 * Reply of myWallet.action: balance and points of the wallet, and its records (postTime in
 * milliseconds).
 */
public class MyWalletBean {

    private MessageBean message;
    private UserBean user;
    private WalletBean wallet;
    private PageModelBean pageModel;

    public MessageBean getMessage() {
        return message;
    }

    public UserBean getUser() {
        return user;
    }

    public WalletBean getWallet() {
        return wallet;
    }

    public PageModelBean getPageModel() {
        return pageModel;
    }

    public static class MessageBean {

        private int returnCode;

        public int getReturnCode() {
            return returnCode;
        }
    }

    public static class UserBean {

        private String phoneNum;

        public String getPhoneNum() {
            return phoneNum;
        }
    }

    public static class WalletBean {

        /**
         * As a double, 10.1 - 10 gives 0.09999999999999964, so round before comparing or showing
         * balances.
         */
        private double balance;
        private int point;

        public double getBalance() {
            return balance;
        }

        public int getPoint() {
            return point;
        }
    }

    public static class PageModelBean {

        private List<RecordListBean> recordList;

        public List<RecordListBean> getRecordList() {
            return recordList;
        }

        public static class RecordListBean {

            private double money;
            /**
             * Millisecond times need a long; a record missing the key reads as 0.
             */
            private long postTime;

            public double getMoney() {
                return money;
            }

            public long getPostTime() {
                return postTime;
            }
        }
    }
}
