/*
 * Plain data holder for a response to a print-settings request. It pairs one order record, PoBean,
 * with a status, MsgBean. Every field is set only by its setter and returned unchanged by its
 * getter, and nothing checks or derives values. If a reflection-based mapper such as Gson fills
 * it, each field name is the key that mapper looks for.
 */
package com.example.xiaoyingjia.Bean.print;

public class PrintSettingReturnBean {

    /**
     * Null until setPo is called, so callers must check it before reading order fields.
     */
    private PoBean po;
    /**
     * Return code and message for the response, null until set.
     */
    private MsgBean msg;

    public PoBean getPo() {
        return po;
    }

    public void setPo(PoBean po) {
        this.po = po;
    }

    public MsgBean getMsg() {
        return msg;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    /**
     * One order record whose fields are stored exactly as given. Unset numeric fields read 0 and
     * unset String fields read null.
     */
    public static class PoBean {

        private int poId;
        private String orderNo;
        private int userId;
        /**
         * Typed String here, unlike the Object-typed token in ToBeUserdBean's record, so the two
         * beans do not share field types.
         */
        private String loginToken;
        private String orderState;
        /**
         * A double, so arithmetic on it is binary floating point. For example, 0.1 + 0.2 does not
         * give exactly 0.3.
         */
        private double money;
        private String addrIp;
        /**
         * Stored as given; nothing ties it to beginPage or exePage.
         */
        private int pageCount;
        private String addrIpFile;
        private int fileType;
        private int copies;
        private String side;
        private String printColor;
        private String reason;
        private int exePage;
        private int beginPage;
        private String printState;
        /**
         * postTime is a long that reads 0 when unset, while payTime is an Object that reads null
         * when unset.
         */
        private long postTime;
        private Object payTime;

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

        public String getLoginToken() {
            return loginToken;
        }

        public void setLoginToken(String loginToken) {
            this.loginToken = loginToken;
        }

        public String getOrderState() {
            return orderState;
        }

        public void setOrderState(String orderState) {
            this.orderState = orderState;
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

        /**
         * Returns Object, so callers must check the runtime type before casting.
         */
        public Object getPayTime() {
            return payTime;
        }

        public void setPayTime(Object payTime) {
            this.payTime = payTime;
        }
    }

    /**
     * Same fields as ToBeUserdBean.MessageBean, but a separate type, so one cannot be passed where
     * the other is expected.
     */
    public static class MsgBean {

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
