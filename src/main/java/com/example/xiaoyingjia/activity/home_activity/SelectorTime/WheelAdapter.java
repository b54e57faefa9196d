package com.example.xiaoyingjia.activity.home_activity.SelectorTime;

/**
 * 选择滚轮的数据适配器
 */
public interface WheelAdapter {

    /**
     * @return  The number of items in the adapter
     */
    public int getItemsCount();

    /**
     * 根据项目号获得该项目
     * @param index
     *            The item index
     * @return 该项目的内容
     */
    public String getItem(int index);

    /**
     * 得到在此适配器中项目的最大长度
     * @return maximum number of symbols in label to show
     */
    public int getMaximumLength();
}
