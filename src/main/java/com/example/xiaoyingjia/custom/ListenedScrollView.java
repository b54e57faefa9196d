package com.example.xiaoyingjia.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动的ScrollView：滚动变化、滚到顶部和滚到底部都告诉监听者
 */
public class ListenedScrollView extends ScrollView {
    private OnScrollListener onScrollListener;

    public ListenedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener == null) {
            return;
        }
        onScrollListener.onScrollChanged(l, t, oldl, oldt);
        if (t == 0 && oldt != 0) {
            // 回到顶部
            onScrollListener.onTop();
        } else if (getChildCount() > 0 && t != oldt && t + getHeight() >= getChildAt(0).getHeight()) {
            // 到达底部
            onScrollListener.onBottomArrived();
        }
    }

    /**
     * 滚动监听
     */
    public interface OnScrollListener {
        // 滚到底部
        void onBottomArrived();

        // 滚动状态变化
        void onScrollStateChanged(ListenedScrollView view, int scrollState);

        // 滚动位置变化
        void onScrollChanged(int l, int t, int oldl, int oldt);

        // 滚回顶部
        void onTop();
    }
}
