/*
 * Reads one message: a status object and the message with title, content and posting time.
 * postTime is a long, wide enough for millisecond values above int's limit of 2,147,483,647, and a
 * missing key leaves it 0.
 */
package com.example.xiaoyingjia.Bean.MineBean;

/**
 * Reply of pmDetail.action: one message; msg carries the return code and text.
 */
public class MessageDetailsBean {

    private MsgBean msg;
    private PmBean pm;

    public MsgBean getMsg() {
        return msg;
    }

    public PmBean getPm() {
        return pm;
    }

    public static class MsgBean {

        private int returnCode;
        private String msg;

        public int getReturnCode() {
            return returnCode;
        }

        public String getMsg() {
            return msg;
        }
    }

    public static class PmBean {

        private long postTime;
        private String title;
        private String content;

        public long getPostTime() {
            return postTime;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
