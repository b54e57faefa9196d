package com.example.xiaoyingjia.Bean.print;

/**
 * Reply of a print file upload: the stored file and its page count.
 */
public class PrintImformationBean {

    private MsgBean msg;
    private PoBean po;

    public MsgBean getMsg() {
        return msg;
    }

    public PoBean getPo() {
        return po;
    }

    /**
     * Status of the call: returnCode 0 is success.
     */
    public static class MsgBean {

        /**
         * A missing returnCode reads as 0, which is the success value.
         */
        private int returnCode;

        public int getReturnCode() {
            return returnCode;
        }
    }

    /**
     * The uploaded file; addrIpFile is its path on the server.
     */
    public static class PoBean {

        /**
         * pageCount reads as 0 when missing, and po itself may be null.
         */
        private int pageCount;
        /**
         * This is a server path, not a local file.
         */
        private String addrIpFile;

        public int getPageCount() {
            return pageCount;
        }

        public String getAddrIpFile() {
            return addrIpFile;
        }
    }
}
