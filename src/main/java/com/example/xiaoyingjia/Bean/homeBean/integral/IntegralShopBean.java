package com.example.xiaoyingjia.Bean.homeBean.integral;

import java.util.List;

/**
 * Reply listing a page of the points mall and the points the user holds.
 */
public class IntegralShopBean {

    /**
     * message and pageModel read as null when the reply lacks them.
     */
    private MessageBean message;
    /**
     * point reads as 0 when missing, the same as holding none.
     */
    private int point;
    private PageModelBean pageModel;

    public MessageBean getMessage() {
        return message;
    }

    public int getPoint() {
        return point;
    }

    public PageModelBean getPageModel() {
        return pageModel;
    }

    /**
     * Status of the call: returnCode 0 is success, msg the text to show.
     */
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

    /**
     * The requested page; recordList holds its records.
     */
    public static class PageModelBean {

        private List<RecordListBean> recordList;

        public List<RecordListBean> getRecordList() {
            return recordList;
        }

        /**
         * One points goods; imgPath1 is an image path relative to the server.
         */
        public static class RecordListBean {

            private int itemId;
            private String title;
            private int scoreCount;
            /**
             * money is a double; round it for display.
             */
            private double money;
            /**
             * imgPath1 is not a full URL; join it to the server address before loading.
             */
            private String imgPath1;

            public int getItemId() {
                return itemId;
            }

            public String getTitle() {
                return title;
            }

            public int getScoreCount() {
                return scoreCount;
            }

            public double getMoney() {
                return money;
            }

            public String getImgPath1() {
                return imgPath1;
            }
        }
    }
}
