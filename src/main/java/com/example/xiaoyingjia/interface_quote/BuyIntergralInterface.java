package com.example.xiaoyingjia.interface_quote;

public interface BuyIntergralInterface {
    /**
     * Receives the sale id of the tapped row.
     */
    void callBack(int saleId);
}
