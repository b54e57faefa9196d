/*
 * Callback that takes any number of strings, which the implementer receives as one array.
 */
package com.example.xiaoyingjia.interface_quote;

public interface PublicStringsParameterInterface {
    void callBack(String... strings);
}
