package com.example.xiaoyingjia.Bean.MineBean;

/**
 * Help list entries; the help screen only declares a list of RecordListBean and reads nothing.
 */
public class HelpListBean {

    /**
     * Both classes are empty, so a parsed entry holds nothing to read.
     */
    public static class PageModelBean {

        public static class RecordListBean {
        }
    }
}
