package com.example.xiaoyingjia.interface_quote;

public interface BuyIntergralInterface {
    /**
     * Receives an integer result through rightNum. Its meaning is set by the caller.
     */
    void callBack(int rightNum);
}
