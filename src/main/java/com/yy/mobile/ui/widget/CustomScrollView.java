package com.yy.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view of the official channel's info page: it tells its
 * {@link OnChannelInfoScrollListener} each vertical scroll position (so the page can pin its tab bar)
 * and when it reaches or leaves the top.
 */
public class CustomScrollView extends ScrollView {

    /** Told of the scroll position of a {@link CustomScrollView}. */
    public interface OnChannelInfoScrollListener {

        /** The view scrolled to the given vertical position. */
        void onScrollChanged(int scrollY);

        /** The view reached the top (true) or left it (false). */
        void onTopStateChanged(boolean isTop);
    }

    private OnChannelInfoScrollListener listener;
    /**
     * Starts as true, so the first top-state callback comes when the view leaves the top.
     */
    private boolean atTop = true;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the listener told of scrolling; null removes it. */
    public void setChannelInfoOnlistener(OnChannelInfoScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The top state is tracked only while a listener is set.
        if (listener == null) {
            return;
        }
        listener.onScrollChanged(t);
        // An overscroll past the top (negative t) still counts as being at the top.
        boolean top = t <= 0;
        if (top != atTop) {
            atTop = top;
            listener.onTopStateChanged(top);
        }
    }
}
