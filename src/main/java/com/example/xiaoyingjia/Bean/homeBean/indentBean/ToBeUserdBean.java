/*
 * Plain data holder for a response made of two parts: a page of records and a status message. It
 * has no logic: every field is written only by its setter and read back unchanged by its getter.
 * PageModelBean carries paging numbers and a list of RecordListBean rows, and MessageBean carries
 * a numeric return code with its text. If a reflection-based mapper such as Gson fills these
 * classes, each field name is the key it matches, so renaming a field stops that key from being
 * read.
 */
package com.example.xiaoyingjia.Bean.homeBean.indentBean;

import java.util.List;

public class ToBeUserdBean {

    /**
     * Stays null until setPageModel is called, so callers must null-check before reading page
     * data.
     */
    private PageModelBean pageModel;
    /**
     * Holds the return code and message text, and is null until set.
     */
    private MessageBean message;

    public PageModelBean getPageModel() {
        return pageModel;
    }

    public void setPageModel(PageModelBean pageModel) {
        this.pageModel = pageModel;
    }

    public MessageBean getMessage() {
        return message;
    }

    public void setMessage(MessageBean message) {
        this.message = message;
    }

    /**
     * Paging numbers and the record list, each stored exactly as given. Nothing here computes or
     * checks how pageNo, pageSize, recordCount, pageCount and beginLimit relate. For example,
     * setting pageNo to 3 leaves beginLimit as it was.
     */
    public static class PageModelBean {

        private int pageNo;
        private int pageSize;
        private int userId;
        private int shopId;
        /**
         * city, area, look, poState and homeItem are typed Object, so they take any value type and
         * give no typed access. Callers must check the runtime type before casting.
         */
        private Object city;
        private Object area;
        private Object look;
        private Object poState;
        /**
         * An int field reads 0 when never set, so an unset state cannot be told apart from an
         * explicit 0.
         */
        private int state;
        private Object homeItem;
        private int recordCount;
        private int pageCount;
        private int beginLimit;
        /**
         * Null until set; an empty list and a missing list are different cases for callers.
         */
        private List<RecordListBean> recordList;

        public int getPageNo() {
            return pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getShopId() {
            return shopId;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }

        public Object getCity() {
            return city;
        }

        public void setCity(Object city) {
            this.city = city;
        }

        public Object getArea() {
            return area;
        }

        public void setArea(Object area) {
            this.area = area;
        }

        public Object getLook() {
            return look;
        }

        public void setLook(Object look) {
            this.look = look;
        }

        public Object getPoState() {
            return poState;
        }

        public void setPoState(Object poState) {
            this.poState = poState;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public Object getHomeItem() {
            return homeItem;
        }

        public void setHomeItem(Object homeItem) {
            this.homeItem = homeItem;
        }

        public int getRecordCount() {
            return recordCount;
        }

        public void setRecordCount(int recordCount) {
            this.recordCount = recordCount;
        }

        public int getPageCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public int getBeginLimit() {
            return beginLimit;
        }

        public void setBeginLimit(int beginLimit) {
            this.beginLimit = beginLimit;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through the returned list
         * also change this bean.
         */
        public List<RecordListBean> getRecordList() {
            return recordList;
        }

        public void setRecordList(List<RecordListBean> recordList) {
            this.recordList = recordList;
        }

        /**
         * One record row with no validation or derived values; each getter returns exactly what
         * the matching setter stored.
         */
        public static class RecordListBean {

            private int poId;
            private String orderNo;
            private int userId;
            /**
             * Typed Object here, so a token value must be cast by the caller.
             */
            private Object loginToken;
            private String orderState;
            private String fileName;
            /**
             * Held as a double, so sums are binary floating point and may not be exact. For
             * example, 0.1 + 0.2 gives 0.30000000000000004.
             */
            private double money;
            private String addrIp;
            /**
             * Separate from PageModelBean's pageCount; setting one does not touch the other.
             */
            private int pageCount;
            private String addrIpFile;
            private int photoType;
            private int fileType;
            private int copies;
            private String side;
            private String printColor;
            private String reason;
            private int exePage;
            private int beginPage;
            private String printState;
            /**
             * postTime and payTime are long, so values beyond the int range fit. Both read 0 when
             * never set.
             */
            private long postTime;
            private long payTime;

            public int getPoId() {
                return poId;
            }

            public void setPoId(int poId) {
                this.poId = poId;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public Object getLoginToken() {
                return loginToken;
            }

            public void setLoginToken(Object loginToken) {
                this.loginToken = loginToken;
            }

            public String getOrderState() {
                return orderState;
            }

            public void setOrderState(String orderState) {
                this.orderState = orderState;
            }

            public String getFileName() {
                return fileName;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public double getMoney() {
                return money;
            }

            public void setMoney(double money) {
                this.money = money;
            }

            public String getAddrIp() {
                return addrIp;
            }

            public void setAddrIp(String addrIp) {
                this.addrIp = addrIp;
            }

            public int getPageCount() {
                return pageCount;
            }

            public void setPageCount(int pageCount) {
                this.pageCount = pageCount;
            }

            public String getAddrIpFile() {
                return addrIpFile;
            }

            public void setAddrIpFile(String addrIpFile) {
                this.addrIpFile = addrIpFile;
            }

            public int getPhotoType() {
                return photoType;
            }

            public void setPhotoType(int photoType) {
                this.photoType = photoType;
            }

            public int getFileType() {
                return fileType;
            }

            public void setFileType(int fileType) {
                this.fileType = fileType;
            }

            public int getCopies() {
                return copies;
            }

            public void setCopies(int copies) {
                this.copies = copies;
            }

            public String getSide() {
                return side;
            }

            public void setSide(String side) {
                this.side = side;
            }

            public String getPrintColor() {
                return printColor;
            }

            public void setPrintColor(String printColor) {
                this.printColor = printColor;
            }

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public int getExePage() {
                return exePage;
            }

            public void setExePage(int exePage) {
                this.exePage = exePage;
            }

            public int getBeginPage() {
                return beginPage;
            }

            public void setBeginPage(int beginPage) {
                this.beginPage = beginPage;
            }

            public String getPrintState() {
                return printState;
            }

            public void setPrintState(String printState) {
                this.printState = printState;
            }

            public long getPostTime() {
                return postTime;
            }

            public void setPostTime(long postTime) {
                this.postTime = postTime;
            }

            public long getPayTime() {
                return payTime;
            }

            public void setPayTime(long payTime) {
                this.payTime = payTime;
            }
        }
    }

    /**
     * Return code and message text, both stored as given.
     */
    public static class MessageBean {

        /**
         * Reads 0 when never set, the same as an explicit 0 from the source.
         */
        private int returnCode;
        private String msg;

        public int getReturnCode() {
            return returnCode;
        }

        public void setReturnCode(int returnCode) {
            this.returnCode = returnCode;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
