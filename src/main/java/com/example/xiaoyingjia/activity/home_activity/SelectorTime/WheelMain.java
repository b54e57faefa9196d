/*
 * Fills five WheelViews found in the given layout with numeric adapters for year, month, day, hour
 * and minute, puts each at a starting position, and formats the selection back into a date string.
 * The wheels store indexes rather than values, so every reading adds back the first value of its
 * adapter. Callers who want the text sized to the screen set screenheight before
 * initDateTimePicker, because that is the only place it is applied.
 */
package com.example.xiaoyingjia.activity.home_activity.SelectorTime;

import android.view.View;

import com.example.xiaoyingjia.R;

import java.util.Calendar;

/**
 * 年、月、日、时、分五个滚轮组成的时间选择器：在给定的布局里找到滚轮并填上数字，读出选中的时间
 */
public class WheelMain {
    /**
     * A year outside this range is clamped by WheelView.setCurrentItem, so 1980 would land on
     * 1990.
     */
    private static final int START_YEAR = 1990, END_YEAR = 2100;

    private View view;
    private WheelView wv_year;
    private WheelView wv_month;
    private WheelView wv_day;
    private WheelView wv_hours;
    private WheelView wv_mins;
    public int screenheight;   //屏幕高度，决定滚轮的字号
    private boolean hasSelectTime;  //是否选择时、分

    public WheelMain(View view, boolean hasSelectTime) {
        this.view = view;
        this.hasSelectTime = hasSelectTime;
    }

    /**
     * 设置滚轮的初始时间，month 从0开始（同 Calendar.MONTH）
     */
    public void initDateTimePicker(int year, int month, int day, int h, int m) {
        wv_year = (WheelView) view.findViewById(R.id.year);
        wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
        // The index is the year minus START_YEAR, so 2024 sits at index 34.
        wv_year.setCurrentItem(year - START_YEAR);

        wv_month = (WheelView) view.findViewById(R.id.month);
        wv_month.setAdapter(new NumericWheelAdapter(1, 12));
        // month is already 0-based, which matches the index of the 1 to 12 adapter.
        wv_month.setCurrentItem(month);

        wv_day = (WheelView) view.findViewById(R.id.day);
        // The day count comes from the starting year and month, for example 29 days for February
        // 2024.
        wv_day.setAdapter(new NumericWheelAdapter(1, getDays(year, month)));
        wv_day.setCurrentItem(day - 1);

        wv_hours = (WheelView) view.findViewById(R.id.hour);
        wv_hours.setAdapter(new NumericWheelAdapter(0, 23));
        wv_hours.setCurrentItem(h);

        wv_mins = (WheelView) view.findViewById(R.id.min);
        wv_mins.setAdapter(new NumericWheelAdapter(0, 59));
        wv_mins.setCurrentItem(m);

        // 年或月变了，日的天数跟着变
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Both current indexes are turned back into a year and a 0-based month; a day past
                // the new month's end is pulled back, so 31 January becomes 28 February 2023 when
                // the month wheel moves.
                int days = getDays(wv_year.getCurrentItem() + START_YEAR, wv_month.getCurrentItem());
                wv_day.setAdapter(new NumericWheelAdapter(1, days));
                if (wv_day.getCurrentItem() > days - 1) {
                    wv_day.setCurrentItem(days - 1);
                }
            }
        };
        // The listeners are added after the starting positions are set, so initialisation does not
        // trigger them.
        wv_year.addChangingListener(listener);
        wv_month.addChangingListener(listener);

        // 不选时、分就隐藏它们
        wv_hours.setVisibility(hasSelectTime ? View.VISIBLE : View.GONE);
        wv_mins.setVisibility(hasSelectTime ? View.VISIBLE : View.GONE);

        // 按屏幕高度设置字号
        if (screenheight > 0) {
            // The division is integer division first: a screenheight of 1920 gives 19 * 3 = 57
            // pixels.
            float textSize = screenheight / 100 * 3;
            wv_year.setTextSize(textSize);
            wv_month.setTextSize(textSize);
            wv_day.setTextSize(textSize);
            wv_hours.setTextSize(textSize);
            wv_mins.setTextSize(textSize);
        }
    }

    /**
     * 选中的时间：yyyy-MM-dd HH:mm（不选时、分时只有日期）
     */
    public String getTime() {
        // Indexes become values again: year index 34, month index 1 and day index 4 give
        // 2024-02-05.
        String date = String.format("%d-%02d-%02d", wv_year.getCurrentItem() + START_YEAR,
                wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1);
        if (!hasSelectTime) {
            return date;
        }
        return date + String.format(" %02d:%02d", wv_hours.getCurrentItem(), wv_mins.getCurrentItem());
    }

    // 某年某月的天数，month 从0开始
    private static int getDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, so only the given year and month decide the month
        // length.
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 从 min 到 max 的数字，不足两位的前面补0
     */
    private static class NumericWheelAdapter implements WheelAdapter {
        private int min;
        private int max;

        NumericWheelAdapter(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public int getItemsCount() {
            // The count includes both ends, so 1990 to 2100 gives 111 items.
            return max - min + 1;
        }

        @Override
        public String getItem(int index) {
            return String.format("%02d", min + index);
        }

        @Override
        public int getMaximumLength() {
            // This is at least two because getItem pads to two digits; it is 4 for the year wheel.
            return Math.max(String.valueOf(max).length(), 2);
        }
    }
}
