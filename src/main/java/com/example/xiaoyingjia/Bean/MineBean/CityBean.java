/*
 * Reads a city list: a status object and one entry per city, with a string id and a name. Because
 * the id is a String, equals is needed to match it. A missing citys key leaves the list null.
 */
package com.example.xiaoyingjia.Bean.MineBean;

import java.util.List;

/**
 * Reply of showCitysByPro.action: the cities of one province.
 */
public class CityBean {

    private MessageBean message;
    private List<CitysBean> citys;

    public MessageBean getMessage() {
        return message;
    }

    public List<CitysBean> getCitys() {
        return citys;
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

    public static class CitysBean {

        private String cityId;
        private String city;

        public String getCityId() {
            return cityId;
        }

        public String getCity() {
            return city;
        }
    }
}
