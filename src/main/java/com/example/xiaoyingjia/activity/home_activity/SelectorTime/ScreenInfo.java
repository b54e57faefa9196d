/*
 * Reads the display height in pixels once, when built from an Activity; getHeight returns that
 * stored value and does not follow later changes such as rotation.
 */
package com.example.xiaoyingjia.activity.home_activity.SelectorTime;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕信息：屏幕的高度（像素）
 */
public class ScreenInfo {
    private int height;

    public ScreenInfo(Activity activity) {
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        height = metric.heightPixels;
    }

    public int getHeight() {
        return height;
    }
}
