package com.example.xiaoyingjia.interface_quote;

public interface IndentManagerInterface {
    /**
     * Passes a single string, between, back to the caller.
     */
    void callBack(String between);
}
