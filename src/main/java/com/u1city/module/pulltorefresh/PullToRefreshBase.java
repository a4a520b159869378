/*
 * Wraps a ListView in a frame and watches it in two ways: dispatchTouchEvent reloads when a finger
 * is lifted after a downward drag at the top, and onScroll asks for the next page when the last
 * row comes into view. Both go through refresh, whose refreshing flag lets only one load run until
 * the owner calls onRefreshComplete. The owner also sets hasMore after each page.
 */
package com.u1city.module.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.u1city.module.util.ScreenUtil;

/**
 * A list that reloads when it is pulled down from its top, and asks for more rows when its end is
 * reached while there are more.
 */
public class PullToRefreshBase extends FrameLayout implements AbsListView.OnScrollListener {

    public enum Mode {
        PULL_FROM_START
    }

    public interface OnRefreshListener {
        /** true when pulled down to reload, false when the end is reached. */
        void onRefresh(boolean isDrawDown);
    }

    private ListView listView;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean hasMore;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        listView.setOnScrollListener(this);
        addView(listView);
    }

    public ListView getRefreshableView() {
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    /** Pulling from the start is the only way this list reloads. */
    public void setMode(Mode mode) {
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Whether the rows loaded so far are fewer than the total. */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    private void refresh(boolean isDrawDown) {
        if (listener != null && !refreshing) {
            refreshing = true;
            // The flag is set before the call, so a scroll event fired while the listener works is
            // ignored.
            listener.onRefresh(isDrawDown);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && !listView.canScrollVertically(-1)
                && event.getY() - downY > ScreenUtil.dpToPx(getContext(), 60)) {
            // Example: a press at y 100 lifted at y 400 on an unscrolled list has moved 300
            // pixels, and that reloads when dpToPx(getContext(), 60) is below 300; either way the
            // event still reaches the list.
            refresh(true);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount above 0 keeps an empty list from paging; with 20 rows, showing 8 rows
        // from row 12 reaches 20, so the next page is requested.
        if (hasMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            refresh(false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
