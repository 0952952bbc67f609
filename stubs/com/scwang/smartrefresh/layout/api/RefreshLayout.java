package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for the SmartRefreshLayout library's refresh layout API: a layout pulled down to
 * refresh (and up to load more), ended by its owner.
 */
public interface RefreshLayout {

    /** True from a pull (or refresh start) until the refresh is finished. */
    boolean isRefreshing();

    /** Ends a refresh now. */
    RefreshLayout finishRefresh();

    /** Ends a refresh after this many milliseconds. */
    RefreshLayout finishRefresh(int delayed);

    /** Ends a load-more now. */
    RefreshLayout finishLoadmore();
}
