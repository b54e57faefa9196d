package com.example.xiaoyingjia.interface_quote;

public interface IndentManagerInterface {
    /**
     * Passes the tapped row's order number back to the caller.
     */
    void callBack(String orderNo);
}
