package com.pa.happycatch.ui.widget;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

/**
 * Turns a pull-to-refresh into onRefresh and a scroll that stops at the end of the list into
 * onLoadMore. While the owner marks it as loading (setLoading), no onLoadMore is sent.
 */
public class LoadDataScrollController extends RecyclerView.OnScrollListener implements SwipeRefreshLayout.OnRefreshListener {

    private LoadListener listener;
    private boolean loading;
    private boolean scrolledDown;

    public LoadDataScrollController(LoadListener listener) {
        this.listener = listener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy != 0) {
            scrolledDown = dy > 0;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Once per scroll: when the list comes to rest after a downward scroll and can't scroll
        // further down.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolledDown && !loading
                && !recyclerView.canScrollVertically(1)) {
            scrolledDown = false;
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }

    @Override
    public void onRefresh() {
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public interface LoadListener {
        void onRefresh();

        void onLoadMore();
    }
}
