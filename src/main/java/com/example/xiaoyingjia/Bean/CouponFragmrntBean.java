/*
 * Reads a paged coupon list three levels deep: message holds the status, pageModel.recordList
 * holds the rows, and each row pairs a shop's name and thumbnail with one coupon. Nothing here
 * assigns the fields, so a reflection-based JSON mapper fills them, and absent keys stay null or
 * 0. A caller walks getPageModel(), then getRecordList(), then getCoupon(), and any of these may
 * be null.
 */
package com.example.xiaoyingjia.Bean;

import java.util.List;

/**
 * Reply of myCoupons.action: a page of the user's coupons, each with the shop it belongs to.
 * couponType 1 is a coupon, 2 a red packet; startTime and endTime are in milliseconds.
 */
public class CouponFragmrntBean {

    private MessageBean message;
    private PageModelBean pageModel;

    public MessageBean getMessage() {
        return message;
    }

    public PageModelBean getPageModel() {
        return pageModel;
    }

    public static class MessageBean {

        /**
         * Only the code is kept in this MessageBean, unlike replies whose status object also has a
         * msg text.
         */
        private int returnCode;

        public int getReturnCode() {
            return returnCode;
        }
    }

    public static class PageModelBean {

        /**
         * Null when the reply has no recordList key, so check it before iterating.
         */
        private List<RecordListBean> recordList;

        public List<RecordListBean> getRecordList() {
            return recordList;
        }

        public static class RecordListBean {

            private String shopThumb;
            private String shopName;
            private CouponBean coupon;

            public String getShopThumb() {
                return shopThumb;
            }

            public String getShopName() {
                return shopName;
            }

            public CouponBean getCoupon() {
                return coupon;
            }

            public static class CouponBean {

                private int couponId;
                /**
                 * The class comment names only 1 and 2; no other value is rejected here, and a
                 * missing key reads as 0.
                 */
                private int couponType;
                private String couponNum;
                private int me;
                /**
                 * startTime and endTime are longs because millisecond values overflow int:
                 * 2,000,000,000,000 ms is far above Integer.MAX_VALUE, 2,147,483,647.
                 */
                private long startTime;
                private long endTime;
                private int state;

                public int getCouponId() {
                    return couponId;
                }

                public int getCouponType() {
                    return couponType;
                }

                public String getCouponNum() {
                    return couponNum;
                }

                public int getMe() {
                    return me;
                }

                public long getStartTime() {
                    return startTime;
                }

                public long getEndTime() {
                    return endTime;
                }

                public int getState() {
                    return state;
                }
            }
        }
    }
}
