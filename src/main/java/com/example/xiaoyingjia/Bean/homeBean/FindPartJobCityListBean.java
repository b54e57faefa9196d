package com.example.xiaoyingjia.Bean.homeBean;

import java.util.List;

/**
 * Reply listing the areas of the user's city, used to filter the part-time jobs.
 */
public class FindPartJobCityListBean {

    private MessageBean message;
    /**
     * Null when never assigned; check it before iterating.
     */
    private List<AreasBean> areas;

    public MessageBean getMessage() {
        return message;
    }

    public List<AreasBean> getAreas() {
        return areas;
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
     * One area; the screen also builds one itself for "all areas".
     */
    public static class AreasBean {

        private String area;

        public String getArea() {
            return area;
        }

        /**
         * This is the only setter of the reply; it lets the screen label its own "all areas"
         * entry.
         */
        public void setArea(String area) {
            this.area = area;
        }
    }
}
