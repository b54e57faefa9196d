/*
 * Reads the address list: a status code and a page whose recordList holds one row per address with
 * its id, recipient, phone, province, city, area, addr, details and default tag. Nothing here
 * assigns the fields, so absent keys stay null or 0.
 */
package com.example.xiaoyingjia.Bean.MineBean;

import java.util.List;

/**
 * Reply of addrManage.action: the user's delivery addresses; addrTag 1 marks the default one.
 */
public class DressManageBean {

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

        public int getReturnCode() {
            return returnCode;
        }
    }

    public static class PageModelBean {

        private List<RecordListBean> recordList;

        public List<RecordListBean> getRecordList() {
            return recordList;
        }

        public static class RecordListBean {

            /**
             * An int id; a row missing it reads as 0.
             */
            private int addrId;
            private String recepName;
            private String phone;
            /**
             * Province, city and area are plain names here, while the picker replies key them by
             * string ids; this class does not link the two.
             */
            private String province;
            private String city;
            private String area;
            private String addr;
            private String addrDetails;
            /**
             * 1 marks the default address; any other value, including 0 from a missing key, does
             * not.
             */
            private int addrTag;

            public int getAddrId() {
                return addrId;
            }

            public String getRecepName() {
                return recepName;
            }

            public String getPhone() {
                return phone;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getArea() {
                return area;
            }

            public String getAddr() {
                return addr;
            }

            public String getAddrDetails() {
                return addrDetails;
            }

            public int getAddrTag() {
                return addrTag;
            }
        }
    }
}
