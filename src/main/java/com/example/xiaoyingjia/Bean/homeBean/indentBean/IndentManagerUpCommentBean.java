package com.example.xiaoyingjia.Bean.homeBean.indentBean;

import java.util.List;

/**
 * Comment of an order, sent as JSON in the "rated" parameter.
 */
public class IndentManagerUpCommentBean {

    /**
     * Fields left unset go out as their defaults: 0 for the ints, and null for the list and the
     * token.
     */
    private int isAnony;
    private List<ArrQoBean> arrQo;
    private String loginToken;

    public void setIsAnony(int isAnony) {
        this.isAnony = isAnony;
    }

    public void setArrQo(List<ArrQoBean> arrQo) {
        this.arrQo = arrQo;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    /**
     * The comment on one goods of the order.
     */
    public static class ArrQoBean {

        private String content;
        /**
         * An unset itemId goes out as 0.
         */
        private int itemId;

        public void setContent(String content) {
            this.content = content;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }
    }
}
