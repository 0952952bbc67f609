/*
 * Catches vertical drags on the first child view. On release, it starts a refresh or a load-more
 * and calls the matching listener. Each flag stays set until the owner finishes it. Unlike the
 * library, this stub shows no header or footer and never moves the content while the finger drags.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for the SmartRefreshLayout library's layout: it wraps one content view. Pulling the
 * content down from its top (further than a few touch slops) starts a refresh and tells the
 * {@link OnRefreshListener}; pulling it up at its end starts a load-more when that is enabled. The
 * owner ends them with {@link #finishRefresh()} / {@link #finishLoadmore()}.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshListener onRefreshListener;
    private OnLoadmoreListener onLoadmoreListener;
    private boolean enableLoadmore;
    private boolean enableAutoLoadmore;
    private boolean refreshing;
    private boolean loading;
    private float downY = Float.NaN;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        // This stub reads none of the library's XML attributes. Only FrameLayout handles attrs.
        super(context, attrs);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        this.onLoadmoreListener = listener;
        return this;
    }

    /** Whether pulling up at the end loads more. */
    public SmartRefreshLayout setEnableLoadmore(boolean enabled) {
        this.enableLoadmore = enabled;
        return this;
    }

    /** Whether reaching the end of the content loads more by itself. */
    public SmartRefreshLayout setEnableAutoLoadmore(boolean enabled) {
        this.enableAutoLoadmore = enabled;
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        if (delayed <= 0) {
            return finishRefresh();
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshing = false;
            }
        }, delayed);
        return this;
    }

    /** Whether a load-more is running (started and not yet finished). */
    public boolean isLoading() {
        return loading;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        loading = false;
        return this;
    }

    private View content() {
        return getChildCount() == 0 ? null : getChildAt(0);
    }

    private int slop() {
        return ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View content = content();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (Float.isNaN(downY) || content == null) {
                    return false;
                }
                float dy = event.getY() - downY;
                boolean pullDown = dy > slop() && !content.canScrollVertically(-1);
                boolean pullUp = dy < -slop() && enableLoadmore && !content.canScrollVertically(1);
                // Auto load-more here fires only during an upward finger drag with the content at
                // its end, unlike the library, which also loads more when the content scrolls or
                // flings to its end.
                if (!pullUp && enableAutoLoadmore && enableLoadmore && dy < 0 && !content.canScrollVertically(1)) {
                    startLoadmore();
                }
                return pullDown || pullUp;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP && !Float.isNaN(downY)) {
            float dy = event.getY() - downY;
            downY = Float.NaN;
            if (dy > 3 * slop()) {
                startRefresh();
            } else if (dy < -3 * slop() && enableLoadmore) {
                startLoadmore();
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            downY = Float.NaN;
        }
        return true;
    }

    private void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        if (loading || refreshing) {
            return;
        }
        loading = true;
        if (onLoadmoreListener != null) {
            onLoadmoreListener.onLoadmore(this);
        }
    }
}
