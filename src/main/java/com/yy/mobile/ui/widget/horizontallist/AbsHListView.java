/*
 * Scrolls a horizontal adapter list by moving its scroll x between zero and the content width
 * minus the view width. Touch events start a drag after the touch slop and move the offset by the
 * finger's travel. On release, a drag either flings through the OverScroller or goes idle, while a
 * tap resolves the touched position and fires the item click. computeScroll advances any fling or
 * smooth scroll frame by frame and sets the state to idle when it ends. Each scroll change and
 * each state change goes to the scroll listener; subclasses supply the content width, position
 * offsets and hit testing.
 */
package com.yy.mobile.ui.widget.horizontallist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * The scrolling part of {@link HListView}: the list scrolls sideways by drag, fling and the
 * smooth-scroll calls, within its content, and reports its scrolling to an
 * {@link OnScrollListener}. Subclasses lay out the children and say how wide the content is and
 * where each position starts.
 */
public abstract class AbsHListView extends AdapterView<ListAdapter> {

    /** Told how the list scrolls. */
    public interface OnScrollListener {
        /** Not scrolling. */
        int SCROLL_STATE_IDLE = 0;
        /** Scrolling under the user's finger. */
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        /** Scrolling on after a fling or a smooth scroll. */
        int SCROLL_STATE_FLING = 2;

        /**
         * Called only when the state actually changes, from setScrollState.
         */
        void onScrollStateChanged(AbsHListView view, int scrollState);

        /**
         * Called after every change of the scroll offset and once when the listener is set; the
         * first item and the count are child indexes of the visible range.
         */
        void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private static final int DEFAULT_SMOOTH_SCROLL_DURATION = 250;

    /**
     * Runs both flings and smooth scrolls; computeScroll reads it on each frame.
     */
    private final OverScroller scroller;
    /**
     * Distance in pixels a finger must travel sideways before a touch becomes a drag.
     */
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    /**
     * Created lazily by trackVelocity and released on up or cancel, so it exists only during a
     * gesture.
     */
    private VelocityTracker velocityTracker;
    private OnScrollListener onScrollListener;
    /**
     * Holds the last reported state so listeners are not told the same state twice.
     */
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
    /**
     * downX measures the slop from the touch's start; lastX is the x of the previous move, used
     * for the per-event drag distance.
     */
    private float downX;
    private float lastX;
    /**
     * True once a gesture has become a scroll; on release it decides between a fling and an item
     * click.
     */
    private boolean dragging;
    private int selectorRes;
    private boolean stackFromRight;

    public AbsHListView(Context context) {
        this(context, null);
    }

    public AbsHListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsHListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        setHorizontalScrollBarEnabled(false);
    }

    /** @return the width of all children and dividers, with the padding */
    protected abstract int getContentWidth();

    /** @return where the child at the given position starts, in content pixels; -1 if none */
    protected abstract int getPositionLeft(int position);

    /** @return the position of the child under the given content x, or -1 */
    protected abstract int pointToPosition(int contentX);

    /** @return the number of children (header views and items) */
    protected abstract int getTotalCount();

    /** @return the adapter id of the child at the given position, -1 for a header view */
    protected abstract long getPositionId(int position);

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
        // Gives a new listener the current visible range at once, instead of waiting for the next
        // scroll.
        reportScroll();
    }

    /** Sets the drawable resource of the pressed-item highlight (kept; items draw their own state). */
    public void setSelector(int resId) {
        selectorRes = resId;
    }

    /** With true, content narrower than the list sits at its right end. */
    public void setStackFromRight(boolean stackFromRight) {
        if (this.stackFromRight != stackFromRight) {
            this.stackFromRight = stackFromRight;
            // Layout depends on this flag, so only a real change lays the children out again.
            requestLayout();
        }
    }

    protected boolean isStackFromRight() {
        return stackFromRight;
    }

    /** @return the largest horizontal scroll offset */
    protected int getMaxScrollX() {
        // E.g. content 1000 wide in a view 400 wide gives 600; content narrower than the view
        // gives 0, so the list cannot scroll.
        return Math.max(0, getContentWidth() - getWidth());
    }

    @Override
    public void scrollTo(int x, int y) {
        // Drags, flings and smooth scrolls all pass through here, so the offset stays within 0 to
        // getMaxScrollX() and the vertical offset stays 0.
        super.scrollTo(Math.max(0, Math.min(x, getMaxScrollX())), 0);
    }

    /** Scrolls smoothly by the given distance in pixels, over the given time in milliseconds. */
    public void smoothScrollBy(int distance, int duration) {
        // The target is clamped first so dx is the real travel; e.g. scroll 550 with a maximum of
        // 600, asked to move 100, gives dx 50.
        int target = Math.max(0, Math.min(getScrollX() + distance, getMaxScrollX()));
        int dx = target - getScrollX();
        // A running animation is stopped so the new one starts from the current offset.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        if (dx == 0) {
            // With nothing to travel, it reports idle instead of starting an empty animation.
            setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
            return;
        }
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.max(duration, 0));
        setScrollState(OnScrollListener.SCROLL_STATE_FLING);
        postInvalidateOnAnimation();
    }

    /** Scrolls smoothly until the given position starts the list. */
    public void smoothScrollToPosition(int position) {
        int left = getPositionLeft(position);
        // Positions the subclass reports as -1 are skipped.
        if (left >= 0) {
            smoothScrollBy(left - getScrollX(), DEFAULT_SMOOTH_SCROLL_DURATION);
        }
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, each frame moves to its current x and asks for another frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        } else if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
            setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        reportScroll();
    }

    /** Tells the scroll listener which children show. */
    protected void reportScroll() {
        if (onScrollListener == null) {
            return;
        }
        int total = getTotalCount();
        int first = -1;
        int last = -1;
        // Children sit in content coordinates, so the visible window runs from scrollX to scrollX
        // plus the width; e.g. scroll 100 and width 300 count a child spanning 80 to 180.
        int left = getScrollX();
        int right = left + getWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getRight() > left && child.getLeft() < right) {
                if (first < 0) {
                    first = i;
                }
                last = i;
            }
        }
        // With no visible child it reports first 0 and count 0.
        onScrollListener.onScroll(this, Math.max(first, 0), first < 0 ? 0 : last - first + 1, total);
    }

    private void setScrollState(int state) {
        if (scrollState != state) {
            scrollState = state;
            if (onScrollListener != null) {
                onScrollListener.onScrollStateChanged(this, state);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                // Touching the list while a fling or smooth scroll runs stops it and takes the
                // gesture as a drag at once.
                dragging = !scroller.isFinished();
                if (dragging) {
                    scroller.abortAnimation();
                    setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                }
                trackVelocity(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag starts only past the slop and when the content is wider than the view;
                // returning true then takes the rest of the gesture from the children.
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop && getMaxScrollX() > 0) {
                    startDrag(ev.getX());
                }
                trackVelocity(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                recycleVelocity();
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    startDrag(ev.getX());
                }
                // Returning true keeps the rest of the gesture coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop && getMaxScrollX() > 0) {
                    startDrag(ev.getX());
                }
                if (dragging) {
                    // The offset moves opposite to the finger: moving from x 200 to 180 gives dx
                    // 20, scrolling 20 pixels further right.
                    int dx = (int) (lastX - ev.getX());
                    lastX = ev.getX();
                    scrollTo(getScrollX() + dx, 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Velocity is in pixels per second, capped at the system maximum;
                    // trackVelocity at the top of this method ensures the tracker exists.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getXVelocity();
                    if (Math.abs(velocity) > minFlingVelocity && getMaxScrollX() > 0) {
                        // The velocity is negated because a finger moving right scrolls toward
                        // zero; the fling is bounded by 0 and getMaxScrollX().
                        scroller.fling(getScrollX(), 0, -velocity, 0, 0, getMaxScrollX(), 0, 0);
                        setScrollState(OnScrollListener.SCROLL_STATE_FLING);
                        postInvalidateOnAnimation();
                    } else {
                        setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
                    }
                } else {
                    // A release without a drag is a tap: the touched content x is resolved to a
                    // position, and the child at that index is passed to the click.
                    int position = pointToPosition((int) ev.getX() + getScrollX());
                    if (position >= 0) {
                        View child = getChildAt(position);
                        performItemClick(child, position, getPositionId(position));
                    }
                }
                dragging = false;
                recycleVelocity();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
                }
                dragging = false;
                recycleVelocity();
                return true;
            default:
                return true;
        }
    }

    private void startDrag(float x) {
        dragging = true;
        lastX = x;
        if (getParent() != null) {
            // Keeps scrolling parents from taking over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void recycleVelocity() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    protected int computeHorizontalScrollRange() {
        // Lets the framework size scroll indicators from the full content width rather than the
        // view width.
        return getContentWidth();
    }
}
