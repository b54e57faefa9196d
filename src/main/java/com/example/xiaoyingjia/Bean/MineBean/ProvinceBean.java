/*
 * Reads the province list: a status object and one entry per province, each a string id and a
 * name. Its entries share the id-and-name shape of the city and area lists, and a missing
 * provinces key leaves the list null.
 */
package com.example.xiaoyingjia.Bean.MineBean;

import java.util.List;

/**
 * Reply of showProvinces.action: the provinces to pick an address from.
 */
public class ProvinceBean {

    private MessageBean message;
    private List<ProvincesBean> provinces;

    public MessageBean getMessage() {
        return message;
    }

    public List<ProvincesBean> getProvinces() {
        return provinces;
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

    public static class ProvincesBean {

        private String provinceId;
        private String province;

        public String getProvinceId() {
            return provinceId;
        }

        public String getProvince() {
            return province;
        }
    }
}
