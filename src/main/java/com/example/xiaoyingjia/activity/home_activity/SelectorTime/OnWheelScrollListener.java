package com.example.xiaoyingjia.activity.home_activity.SelectorTime;

/**
 * 滚轮滚动开始和停止时的监听器
 */
public interface OnWheelScrollListener {
    /**
     * 滚轮滚动时的回调
     *
     * @param wheel 被滚动的滚轮
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滚轮停止时的回调
     *
     * @param wheel 被滚动的滚轮
     */
    void onScrollingFinished(WheelView wheel);
}
