package com.example.xiaoyingjia.interface_quote;

public interface IndentManagerPublicInterface {
    /**
     * No-argument callback named huidiao.
     */
    void huidiao();
}
