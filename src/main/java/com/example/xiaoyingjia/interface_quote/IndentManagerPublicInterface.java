package com.example.xiaoyingjia.interface_quote;

public interface IndentManagerPublicInterface {
    /**
     * Callback named huidiao, given the tapped row's order number.
     */
    void huidiao(String orderNo);
}
