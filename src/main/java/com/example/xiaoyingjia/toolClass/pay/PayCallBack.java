/*
 * Callback that takes coupon type, id and number strings plus a Context.
 */
package com.example.xiaoyingjia.toolClass.pay;

import android.content.Context;

public interface PayCallBack {
    void callBack(String couponType,String couponId,Context context,String couponNum);
}
