/*
 * Reads the user's crowdfunding list: a status code and one row per project with id, title,
 * content, the user's code, the two counts and a state. Unlike the detail reply, each row carries
 * its own code.
 */
package com.example.xiaoyingjia.Bean.MineBean;

import java.util.List;

/**
 * Reply of showMyCrowdf.action: the crowdfunding projects the user joined; state 1, 2 or 3.
 */
public class MineMyCrowdFundingListBean {

    private MsgBean msg;
    private List<CfListBean> cfList;

    public MsgBean getMsg() {
        return msg;
    }

    public List<CfListBean> getCfList() {
        return cfList;
    }

    public static class MsgBean {

        private int returnCode;

        public int getReturnCode() {
            return returnCode;
        }
    }

    public static class CfListBean {

        private int cfId;
        private String title;
        private String content;
        private String code;
        private int inCount;
        private int allCount;
        /**
         * The class comment names only 1, 2 and 3; a row without the key reads as 0, outside that
         * set.
         */
        private int state;

        public int getCfId() {
            return cfId;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCode() {
            return code;
        }

        public int getInCount() {
            return inCount;
        }

        public int getAllCount() {
            return allCount;
        }

        public int getState() {
            return state;
        }
    }
}
