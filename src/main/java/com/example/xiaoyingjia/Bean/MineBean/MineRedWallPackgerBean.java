/*
 * Reads the red packet list: a status object and a page of rows, each an amount and the time it
 * was received. The time arrives as a String, so it must be parsed, for example
 * Long.parseLong("1500000000000"), before it can be used as a number; that call throws
 * NumberFormatException on null or non-digit text.
 */
package com.example.xiaoyingjia.Bean.MineBean;

import java.util.List;

/**
 * Reply of myRedPacket.action: the red packets the user got; getTime is a string of milliseconds.
 */
public class MineRedWallPackgerBean {

    private MessageBean message;
    private PageModelBean pageModel;

    public MessageBean getMessage() {
        return message;
    }

    public PageModelBean getPageModel() {
        return pageModel;
    }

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

    public static class PageModelBean {

        private List<RecordListBean> recordList;

        public List<RecordListBean> getRecordList() {
            return recordList;
        }

        public static class RecordListBean {

            /**
             * A double, so totals summed over rows pick up binary rounding; round the sum before
             * showing it.
             */
            private double money;
            private String getTime;

            public double getMoney() {
                return money;
            }

            public String getGetTime() {
                return getTime;
            }
        }
    }
}
