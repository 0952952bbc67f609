package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Stand-in for the PullToRefresh library's base view: a layout holding a refreshable view (a list,
 * for {@link PullToRefreshListView}). Pulling the refreshable view down from its top, further than
 * a few touch slops, starts a refresh and tells the {@link OnRefreshListener}; the owner ends it
 * with {@link #onRefreshComplete()}.
 *
 * @param <T> the kind of refreshable view
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which pulls start a refresh. */
    public enum Mode {
        /** No pull refreshes. */
        DISABLED,
        /** Pulling down from the top refreshes. */
        PULL_FROM_START
    }

    /**
     * Told when the user pulls the view to refresh.
     *
     * @param <V> the kind of refreshable view
     */
    public interface OnRefreshListener<V extends View> {

        /** The user pulled the view to refresh. */
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    /**
     * The library's Mode has more values, such as pulling from the end or both ends.
     */
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private boolean refreshing;
    private boolean scrollingWhileRefreshingEnabled;
    private boolean showIndicator;
    private float downY = -1f;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Makes the view that is pulled to refresh. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its first content at the top, so a pull may start. */
    protected abstract boolean isReadyForPull();

    /** The view that is pulled to refresh. */
    public T getRefreshableView() {
        return refreshableView;
    }

    /** True from a pull until {@link #onRefreshComplete()}. */
    public boolean isRefreshing() {
        return refreshing;
    }

    /** Ends a refresh. */
    public void onRefreshComplete() {
        // Only clears the flag here; the library also scrolls its header back out of sight.
        refreshing = false;
    }

    public void setMode(Mode mode) {
        this.mode = mode == null ? Mode.DISABLED : mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.onRefreshListener = listener;
    }

    /** Whether the refreshable view may scroll while a refresh is under way. */
    public void setScrollingWhileRefreshingEnabled(boolean enabled) {
        this.scrollingWhileRefreshingEnabled = enabled;
    }

    /** Whether the pull indicator is shown (the stand-in draws none). */
    public void setShowIndicator(boolean show) {
        this.showIndicator = show;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED) {
            return false;
        }
        if (refreshing && !scrollingWhileRefreshingEnabled) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = isReadyForPull() ? event.getY() : -1f;
                return false;
            case MotionEvent.ACTION_MOVE:
                return downY >= 0 && event.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop();
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || downY < 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            float pulled = event.getY() - downY;
            downY = -1f;
            // This stub refreshes past three touch slops; the library needs the pull to pass its
            // header height.
            if (!refreshing && pulled > 3 * ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                refreshing = true;
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh(this);
                }
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            downY = -1f;
        }
        return true;
    }
}
