package com.yy.mobile.ui.widget;

import android.widget.AbsListView;

/**
 * Scroll listener of a paged list: when the user scrolls to within {@link #setVisibleThreshold
 * the threshold} of the last row, it shows the {@link StatusLayout}'s "loading more" footer and,
 * if the {@link EndlessListener} agrees, asks it for the next page. Nothing more is asked until
 * the caller reports the page done with {@link #onLoadComplete()}, which also hides the footer.
 * Scroll callbacks are passed on to the parent listener, if one is set.
 */
public class EndlessListScrollListener implements AbsListView.OnScrollListener {

    /** The list's side of paging. */
    public interface EndlessListener {
        /** Loads the next page; the caller ends it with {@link #onLoadComplete()}. */
        void onLoadData();

        /** @return false when no page is to be loaded now (the caller still ends the footer) */
        boolean shouldLoadData();
    }

    private final StatusLayout statusLayout;
    private EndlessListener listener;
    private AbsListView.OnScrollListener parentOnScrollListener;
    private int visibleThreshold = 1;
    private boolean loading;
    /**
     * Set by the first drag or fling and never reset, so scroll callbacks raised by layout alone
     * load nothing until the user has scrolled once.
     */
    private boolean userScrolled;

    /** @param statusLayout the layout that shows the footer; may be null */
    public EndlessListScrollListener(StatusLayout statusLayout) {
        this.statusLayout = statusLayout;
    }

    public void setListener(EndlessListener listener) {
        this.listener = listener;
    }

    /** Loading starts when the last visible row is within this many rows of the end (default 1). */
    public void setVisibleThreshold(int visibleThreshold) {
        // Negative thresholds become 0: loading then starts only when the last row is visible.
        this.visibleThreshold = Math.max(0, visibleThreshold);
    }

    /** Also gets the scroll callbacks. */
    public void setParentOnScrollListener(AbsListView.OnScrollListener parentOnScrollListener) {
        this.parentOnScrollListener = parentOnScrollListener;
    }

    /** Ends a page load: hides the footer and lets the next one start. */
    public void onLoadComplete() {
        loading = false;
        if (statusLayout != null) {
            statusLayout.hideLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE) {
            userScrolled = true;
        }
        if (parentOnScrollListener != null) {
            parentOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (parentOnScrollListener != null) {
            // The parent hears every scroll, even when no page is asked for.
            parentOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // An empty list never triggers a load.
        if (!userScrolled || loading || listener == null || totalItemCount <= 0) {
            return;
        }
        // Worked example: first 10, 8 visible and threshold 1 load once the total is 19 or less.
        if (firstVisibleItem + visibleItemCount + visibleThreshold >= totalItemCount) {
            // The footer shows and the guard is set before asking, so a refusal must still be
            // ended with onLoadComplete.
            loading = true;
            if (statusLayout != null) {
                statusLayout.showLoadMore();
            }
            if (listener.shouldLoadData()) {
                listener.onLoadData();
            }
        }
    }
}
