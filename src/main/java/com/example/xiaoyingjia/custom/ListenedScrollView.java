package com.example.xiaoyingjia.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * 可监听滚动的ScrollView：滚动变化、滚动状态、滚到顶部和滚到底部都告诉监听者
 */
public class ListenedScrollView extends ScrollView {
    private OnScrollListener onScrollListener;
    // 滚动状态，取值同 AbsListView.OnScrollListener 的三个状态
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    private int lastScrollY;

    // 手指离开后每隔一会儿看一次，位置不再变化就是停下了
    private Runnable checkStop = new Runnable() {
        @Override
        public void run() {
            if (getScrollY() == lastScrollY) {
                setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            } else {
                lastScrollY = getScrollY();
                postDelayed(this, 50);
            }
        }
    };

    public ListenedScrollView(Context context) {
        super(context);
    }

    public ListenedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                removeCallbacks(checkStop);
                setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_FLING);
                    lastScrollY = getScrollY();
                    postDelayed(checkStop, 50);
                }
                break;
        }
        return super.onTouchEvent(ev);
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

    private void setScrollState(int state) {
        if (scrollState != state) {
            scrollState = state;
            if (onScrollListener != null) {
                onScrollListener.onScrollStateChanged(this, state);
            }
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
