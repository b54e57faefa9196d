/*
 * Reads a district list: a status object and one entry per area, each a string id and a name. Ids
 * are strings, so compare them with equals, not ==. An absent list stays null.
 */
package com.example.xiaoyingjia.Bean.MineBean;

import java.util.List;

/**
 * Reply of showAreasByCity.action: the districts of one city.
 */
public class AreaBean {

    private MessageBean message;
    private List<AreasBean> areas;

    public MessageBean getMessage() {
        return message;
    }

    public List<AreasBean> getAreas() {
        return areas;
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

    public static class AreasBean {

        private String areaId;
        private String area;

        public String getAreaId() {
            return areaId;
        }

        public String getArea() {
            return area;
        }
    }
}
