/*
 * Lays out each child at exactly the layout's own size, side by side from left to right, so screen
 * n sits at scrollX = n × width. A Scroller animates snaps, and computeScroll applies each frame
 * of it. Touch works in two stages: onInterceptTouchEvent takes the gesture from the children
 * after a horizontal move past the touch slop, or at once if a scroll is still running.
 * onTouchEvent then drags the content and, on release, picks a screen from the fling velocity or
 * from the nearest position. setToScreen always notifies the adapter, while snapToScreen notifies
 * it only when the screen index changes.
 */
package com.yy.mobile.ui.gift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.yy.mobile.ui.gift.packages.PackageAdapter;

/**
 * A horizontal pager of full-size screens: each child fills the layout and the children stand
 * side by side. A swipe (or a fling) moves one screen; the adapter that fills the screens is told
 * of each screen that comes to rest.
 */
public class ScrollLayout extends ViewGroup {
    /**
     * Velocity in pixels per second (see computeCurrentVelocity(1000)) above which a release moves
     * to the neighbouring screen, whatever the drag distance.
     */
    private static final int SNAP_VELOCITY = 600;

    private final Scroller scroller;
    private final int touchSlop;
    private VelocityTracker velocityTracker;
    private PackageAdapter adapter;
    private int curScreen;
    private float lastMotionX;
    private boolean dragging;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Sets the adapter that fills the screens; it adds its pages to this layout. */
    public void setAdapter(PackageAdapter adapter) {
        this.adapter = adapter;
        adapter.setContainer(this);
    }

    /** The screen shown (or being scrolled to). */
    public int getCurScreen() {
        return curScreen;
    }

    /** Jumps to screen {@code whichScreen} (clamped to the screens there are) without scrolling. */
    public void setToScreen(int whichScreen) {
        whichScreen = clamp(whichScreen);
        curScreen = whichScreen;
        scroller.forceFinished(true);
        // forceFinished stops any running snap, so computeScroll cannot pull the view away from
        // this jump.
        scrollTo(whichScreen * getWidth(), 0);
        notifyScreen();
    }

    /** Scrolls to screen {@code whichScreen} (clamped). */
    public void snapToScreen(int whichScreen) {
        whichScreen = clamp(whichScreen);
        int delta = whichScreen * getWidth() - getScrollX();
        if (delta != 0) {
            // The duration is twice the distance in ms, capped at 600: a 200px move takes 400ms,
            // and a 480px move takes 600ms.
            scroller.startScroll(getScrollX(), 0, delta, 0, Math.min(Math.abs(delta) * 2, 600));
        }
        // Snapping back to the same screen only scrolls; the adapter hears nothing.
        boolean changed = whichScreen != curScreen;
        curScreen = whichScreen;
        invalidate();
        if (changed) {
            notifyScreen();
        }
    }

    private int clamp(int whichScreen) {
        // With no children the upper bound is -1, and max(0, -1) gives 0.
        return Math.max(0, Math.min(whichScreen, getChildCount() - 1));
    }

    private void notifyScreen() {
        if (adapter != null && getChildCount() > 0) {
            adapter.onPageSelected(curScreen);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forces every child to exactly the layout's measured size, so each one fills a screen.
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Gone children take no space, and the next visible child moves into their slot.
            if (child.getVisibility() != View.GONE) {
                int width = child.getMeasuredWidth();
                child.layout(left, 0, left + width, child.getMeasuredHeight());
                left += width;
            }
        }
        // After a resize with no snap running, the scroll is realigned to the current screen at
        // the new width, e.g. screen 2 at 1080px gives 2160.
        if (changed && scroller.isFinished()) {
            scrollTo(curScreen * (r - l), 0);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // computeScrollOffset returns false once the scroll is done, so this redraw loop stops
            // by itself.
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionX = ev.getX();
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                // lastMotionX is not updated here, so the slop is measured from the down point;
                // smaller moves leave taps to the children.
                if (Math.abs(ev.getX() - lastMotionX) > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastMotionX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left makes deltaX positive, which scrolls towards the next
                // screen.
                int deltaX = (int) (lastMotionX - x);
                lastMotionX = x;
                int max = Math.max(0, (getChildCount() - 1) * getWidth());
                // No overscroll: with 3 screens 1080px wide, scrollX stays within 0..2160.
                scrollTo(Math.max(0, Math.min(getScrollX() + deltaX, max)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) velocityTracker.getXVelocity();
                // Positive velocity means the finger moved right, which goes back one screen.
                if (velocityX > SNAP_VELOCITY && curScreen > 0) {
                    snapToScreen(curScreen - 1);
                } else if (velocityX < -SNAP_VELOCITY && curScreen < getChildCount() - 1) {
                    snapToScreen(curScreen + 1);
                } else {
                    // max(1) avoids dividing by zero before layout; otherwise the nearest screen
                    // wins, e.g. scrollX 1700 at width 1080 gives (1700 + 540) / 1080 = 2.
                    int width = Math.max(1, getWidth());
                    snapToScreen((getScrollX() + width / 2) / width);
                }
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                break;
            default:
                break;
        }
        // Every event is consumed so the rest of the gesture keeps coming here.
        return true;
    }
}
