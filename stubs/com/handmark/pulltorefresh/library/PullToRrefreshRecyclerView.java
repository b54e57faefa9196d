// Stand-in for the app's PullToRrefreshRecyclerView, which the handmark PullToRefresh library does not
// ship: a PullToRefreshBase around a vertical RecyclerView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class PullToRrefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRrefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context, attrs);
        recyclerView.setId(android.R.id.list);
        return recyclerView;
    }

    /** 第一项完整露出时可下拉 */
    @Override
    protected boolean isReadyForPullStart() {
        View first = mRefreshableView.getChildAt(0);
        if (first == null) {
            return true;
        }
        return mRefreshableView.getChildAdapterPosition(first) == 0
                && first.getTop() >= mRefreshableView.getPaddingTop();
    }

    /** 最后一项完整露出时可上拉 */
    @Override
    protected boolean isReadyForPullEnd() {
        int count = mRefreshableView.getChildCount();
        if (count == 0) {
            return true;
        }
        View last = mRefreshableView.getChildAt(count - 1);
        return mRefreshableView.getChildAdapterPosition(last) == mRefreshableView.getAdapter().getItemCount() - 1
                && last.getBottom() <= mRefreshableView.getHeight() - mRefreshableView.getPaddingBottom();
    }
}
