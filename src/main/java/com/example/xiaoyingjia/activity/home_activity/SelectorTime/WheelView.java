/*
 * Draws a vertical wheel of adapter items and turns drags and flings into a pixel offset that
 * doScroll folds into the current item index, so the centred row is currentItem shifted by
 * scrollingOffset. Touch events go to a GestureDetector. A fling starts the Scroller, and
 * computeScroll feeds its progress back through doScroll on each redraw. When a fling ends, or the
 * finger lifts without a fling, justify animates the leftover offset to the nearest item, and
 * isJustifying tells computeScroll which of the two animations has ended.
 */
package com.example.xiaoyingjia.activity.home_activity.SelectorTime;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直的滚轮：显示适配器的条目，手指拖动或甩动来滚动，停下时对齐到一个条目。
 * 当前条目变化时通知 OnWheelChangedListener
 */
public class WheelView extends View {
    // 可见的条目数
    private static final int VISIBLE_ITEMS = 5;
    // 对齐动画的时长（毫秒）
    private static final int JUSTIFY_DURATION = 200;

    private WheelAdapter adapter;
    private int currentItem = 0;
    // 条目相对当前位置的偏移（像素），向下为正
    private int scrollingOffset;
    /**
     * True while the Scroller runs the snap from justify rather than a fling; computeScroll reads
     * it when the Scroller finishes.
     */
    private boolean isJustifying;
    /**
     * This is the Scroller position that computeScroll has already applied; it is reset to 0
     * whenever a new fling or snap starts from 0.
     */
    private int lastScrollY;

    private TextPaint itemPaint;
    private Paint linePaint;
    private int itemHeight;

    private GestureDetector gestureDetector;
    private Scroller scroller;

    private List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        linePaint = new Paint();
        linePaint.setColor(0xFFDDDDDD);
        setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
    }

    // 字号（像素），条目高度随之变化
    public void setTextSize(float size) {
        itemPaint.setTextSize(size);
        // Each row is twice the text size, so 18sp at scaledDensity 3 gives size 54 and itemHeight
        // 108 pixels.
        itemHeight = (int) (size * 2);
        requestLayout();
        invalidate();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // An out-of-range index is clamped, so with 10 items an index of 15 becomes 9; listeners
        // fire only when the clamped index differs, and the scroll offset is left as it is.
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int length = adapter == null ? 0 : adapter.getMaximumLength();
        // The width leaves room for the longest item plus two digit widths; the height fits five
        // rows, for example 540 pixels for itemHeight 108.
        int width = (int) (itemPaint.measureText("0") * (length + 2));
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int centerY = getHeight() / 2;
        if (adapter != null) {
            Paint.FontMetrics fm = itemPaint.getFontMetrics();
            // Shifting the baseline by half of ascent plus descent centres the text vertically on
            // y.
            float baseline = -(fm.ascent + fm.descent) / 2;
            // half is 3, so one extra row above and below the five visible ones is drawn, which
            // keeps the edges filled while the offset moves the rows.
            int half = VISIBLE_ITEMS / 2 + 1;
            for (int i = currentItem - half; i <= currentItem + half; i++) {
                if (i < 0 || i >= adapter.getItemsCount()) {
                    continue;
                }
                int y = centerY + (i - currentItem) * itemHeight + scrollingOffset;
                itemPaint.setColor(i == currentItem ? 0xFF333333 : 0xFF999999);
                canvas.drawText(adapter.getItem(i), getWidth() / 2f, y + baseline, itemPaint);
            }
        }
        // 选中条目上下的两条线
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            // Returning true even without an adapter keeps this view as the target for the rest of
            // the gesture.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // 滚轮自己处理上下滑动，不让外面的ScrollView拦截
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // 手指抬起且没有甩动，就对齐到最近的条目
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }
        return true;
    }

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Stops any running fling or snap, so the finger takes over from the current position.
            scroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceY is the previous finger position minus the current one, so it is negated to
            // make a downward drag a positive offset.
            doScroll((int) -distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            lastScrollY = 0;
            isJustifying = false;
            // The fling runs from 0 with practically no bounds; doScroll enforces the ends of the
            // list and stops the Scroller there.
            scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
            invalidate();
            return true;
        }
    };

    // 滚动 delta 像素，偏移满一个条目高度就换当前条目
    private void doScroll(int delta) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        scrollingOffset += delta;
        int max = adapter.getItemsCount() - 1;
        // Integer division truncates toward zero: with itemHeight 100, currentItem 5 and offset
        // 250, pos is 3 and the leftover offset is 50, so the offset always stays under one item
        // height in either direction.
        int pos = Math.max(0, Math.min(currentItem - scrollingOffset / itemHeight, max));
        int offset = scrollingOffset - (currentItem - pos) * itemHeight;
        // 第一项不能再往下拉，最后一项不能再往上推
        if ((pos == 0 && offset > 0) || (pos == max && offset < 0)) {
            offset = 0;
            scroller.forceFinished(true);
        }
        scrollingOffset = offset;
        // setCurrentItem notifies listeners during the drag itself, each time a row boundary is
        // crossed, and not only when scrolling stops.
        setCurrentItem(pos);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // Only the movement since the last frame is applied, because doScroll works in deltas.
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            if (!scroller.isFinished()) {
                invalidate();
            } else if (isJustifying) {
                finishScrolling();
            } else {
                // A finished fling is followed by a snap, and a finished snap only ends the
                // scrolling.
                justify();
            }
        }
    }

    // 对齐到离中间最近的条目
    private void justify() {
        lastScrollY = 0;
        int delta;
        // An offset of more than half a row moves on to the neighbouring item: with itemHeight
        // 100, an offset of 70 gets delta 30, which doScroll turns into one index lower and offset
        // 0, while an offset of 30 gets delta -30 and returns to the current item.
        if (scrollingOffset > itemHeight / 2) {
            delta = itemHeight - scrollingOffset;
        } else if (scrollingOffset < -itemHeight / 2) {
            delta = -itemHeight - scrollingOffset;
        } else {
            delta = -scrollingOffset;
        }
        if (delta != 0) {
            isJustifying = true;
            scroller.startScroll(0, 0, 0, delta, JUSTIFY_DURATION);
            invalidate();
        } else {
            finishScrolling();
        }
    }

    private void finishScrolling() {
        isJustifying = false;
        invalidate();
    }
}
