package com.example.xiaoyingjia.toolClass.pay;

/**
 * Reply of an Alipay payment request: the order string for PayTask.
 */
public class AlipayBean {

    private String str;

    public String getStr() {
        return str;
    }
}
