/*
 * Reads the user's job list: a status object and a page of rows, one per job, holding name,
 * description, address and addrDetail, salary, gender, payment, empCount, hasCount, realName,
 * contact, three times and a QR code path. Posted and applied-for jobs share this one row type.
 * Any field a given reply does not send therefore stays null or 0. Nothing in these classes
 * assigns a field, so all values come from reflection-based parsing.
 */
package com.example.xiaoyingjia.Bean.MineBean;

import java.util.List;

/**
 * Reply of myJob.action: the jobs the user posted (postTime) or applied for (intTime, a string of
 * milliseconds).
 */
public class MyPartJobBean {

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

            private String name;
            private String description;
            private String address;
            private String addrDetail;
            /**
             * A double; format it for display, since 12.5 and 12.50 are the same value.
             */
            private double salary;
            private int gender;
            private int payment;
            private int empCount;
            private int hasCount;
            private String realName;
            private String contact;
            /**
             * postTime and beginTime are longs, but intTime is a String, so it must go through
             * Long.parseLong before being compared with them; parsing null throws
             * NumberFormatException.
             */
            private long postTime;
            private String intTime;
            private long beginTime;
            /**
             * Null when the row has no QR path.
             */
            private String qrCodePath;

            public String getName() {
                return name;
            }

            public String getDescription() {
                return description;
            }

            public String getAddress() {
                return address;
            }

            public String getAddrDetail() {
                return addrDetail;
            }

            public double getSalary() {
                return salary;
            }

            public int getGender() {
                return gender;
            }

            public int getPayment() {
                return payment;
            }

            public int getEmpCount() {
                return empCount;
            }

            public int getHasCount() {
                return hasCount;
            }

            public String getRealName() {
                return realName;
            }

            public String getContact() {
                return contact;
            }

            public long getPostTime() {
                return postTime;
            }

            public String getIntTime() {
                return intTime;
            }

            public long getBeginTime() {
                return beginTime;
            }

            public String getQrCodePath() {
                return qrCodePath;
            }
        }
    }
}
