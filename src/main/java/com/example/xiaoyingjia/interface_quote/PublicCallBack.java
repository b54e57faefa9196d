/*
 * Generic no-argument callback; callers invoke CallBack to notify the implementer.
 */
package com.example.xiaoyingjia.interface_quote;

public interface PublicCallBack {
    void CallBack();
}
