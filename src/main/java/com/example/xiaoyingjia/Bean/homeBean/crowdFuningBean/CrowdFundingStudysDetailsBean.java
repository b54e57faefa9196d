package com.example.xiaoyingjia.Bean.homeBean.crowdFuningBean;

/**
 * Reply of the study package detail request.
 */
public class CrowdFundingStudysDetailsBean {

    private MsgBean msg;
    private SpBean sp;

    public MsgBean getMsg() {
        return msg;
    }

    public SpBean getSp() {
        return sp;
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
     * The study package; detailUrl is a page path relative to the server.
     */
    public static class SpBean {

        private int studyId;
        /**
         * Stays 0 when never assigned. That is outside the 1, 2 or 3 that the list reply carries.
         */
        private int state;
        private double price;
        /**
         * Relative, so join it to the server address before loading.
         */
        private String detailUrl;

        public int getStudyId() {
            return studyId;
        }

        public int getState() {
            return state;
        }

        public double getPrice() {
            return price;
        }

        public String getDetailUrl() {
            return detailUrl;
        }
    }
}
