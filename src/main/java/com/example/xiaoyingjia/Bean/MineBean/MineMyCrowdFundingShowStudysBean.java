/*
 * Reads the user's study packages: a status code and one row each with id, title, content, the
 * user's code, inCount and a state. Rows have no allCount, so no joined-of-total ratio can be
 * formed from them.
 */
package com.example.xiaoyingjia.Bean.MineBean;

import java.util.List;

/**
 * Reply of showMyStudys.action: the study packages the user bought; state 1, 2 or 3.
 */
public class MineMyCrowdFundingShowStudysBean {

    private MsgBean msg;
    private List<StudyCustomListBean> studyCustomList;

    public MsgBean getMsg() {
        return msg;
    }

    public List<StudyCustomListBean> getStudyCustomList() {
        return studyCustomList;
    }

    public static class MsgBean {

        private int returnCode;

        public int getReturnCode() {
            return returnCode;
        }
    }

    public static class StudyCustomListBean {

        private int studyId;
        private String title;
        private String content;
        private String code;
        private int inCount;
        /**
         * The class comment names 1, 2 and 3; 0 comes from an absent key.
         */
        private int state;

        public int getStudyId() {
            return studyId;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCode() {
            return code;
        }

        public int getInCount() {
            return inCount;
        }

        public int getState() {
            return state;
        }
    }
}
