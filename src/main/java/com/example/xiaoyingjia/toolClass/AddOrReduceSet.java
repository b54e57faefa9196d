/*
 * Holds a quantity field, and setText writes one fixed text into the given TextView.
 */
package com.example.xiaoyingjia.toolClass;

import android.widget.ImageView;
import android.widget.TextView;

public class AddOrReduceSet {
    // 数量
    private float num = 0;

    public void setText(ImageView reduce_btn, ImageView add_btn, TextView etNum, float oneNum) {
        etNum.setText("你好");
    }
}
