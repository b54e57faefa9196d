package com.example.xiaoyingjia.Bean.homeBean.crowdFuningBean;

/**
 * Reply of the crowdfunding project detail request.
 */
public class CrowdFundingDetailsBean {

    private MsgBean msg;
    private CfBean cf;

    public MsgBean getMsg() {
        return msg;
    }

    public CfBean getCf() {
        return cf;
    }

    /**
     * Status of the call: returnCode 0 is success.
     */
    public static class MsgBean {

        /**
         * Also 0 when never assigned, so a reply without it reads as success.
         */
        private int returnCode;

        public int getReturnCode() {
            return returnCode;
        }
    }

    /**
     * The project; detailUrl is a page path relative to the server, allCount is never 0.
     */
    public static class CfBean {

        private int cfId;
        private int state;
        private double price;
        private int inCount;
        /**
         * Read a share as a double. In int division 30 / 120 is 0, while 30.0 / 120 is 0.25.
         */
        private int allCount;
        /**
         * Relative, so it must be joined to the server address before loading.
         */
        private String detailUrl;

        public int getCfId() {
            return cfId;
        }

        public int getState() {
            return state;
        }

        public double getPrice() {
            return price;
        }

        public int getInCount() {
            return inCount;
        }

        public int getAllCount() {
            return allCount;
        }

        public String getDetailUrl() {
            return detailUrl;
        }
    }
}
