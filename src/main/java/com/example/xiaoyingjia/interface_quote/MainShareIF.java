/*
 * Callback contract whose single method, initShareLayout, the implementer runs on request.
 */
package com.example.xiaoyingjia.interface_quote;

public interface MainShareIF {
    void initShareLayout();
}
