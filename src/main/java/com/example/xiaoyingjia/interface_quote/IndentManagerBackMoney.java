/*
 * Callback contract with one no-argument method, moneyBack, for implementers to handle.
 */
package com.example.xiaoyingjia.interface_quote;

public interface IndentManagerBackMoney {
    void moneyBack();
}
