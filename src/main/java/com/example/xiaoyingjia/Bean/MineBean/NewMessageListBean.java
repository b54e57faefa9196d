/*
 * Reads the message list: a status code and a page of rows, each with id, title, content, posting
 * time and state. pmId is the row's int id, and a missing one reads as 0.
 */
package com.example.xiaoyingjia.Bean.MineBean;

import java.util.List;

/**
 * Reply of myPM.action: the user's messages; state 2 is unread, postTime is in milliseconds.
 */
public class NewMessageListBean {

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

            private int pmId;
            private String title;
            private String content;
            /**
             * A long, since millisecond values overflow int past 2,147,483,647.
             */
            private long postTime;
            /**
             * Only 2 is named, as unread; any other value, including 0 from a missing key, is not
             * marked unread by that rule.
             */
            private int state;

            public int getPmId() {
                return pmId;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public long getPostTime() {
                return postTime;
            }

            public int getState() {
                return state;
            }
        }
    }
}
