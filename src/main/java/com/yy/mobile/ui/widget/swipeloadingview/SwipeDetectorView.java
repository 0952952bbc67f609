/*
 * Watches each gesture in dispatchTouchEvent before the child views see it, and keeps the down
 * point and two flags across the events of one gesture. A down always reaches the children. A move
 * that becomes a swipe cancels the children, and from then on every move and the final up or
 * cancel are consumed here and passed to the listener as start, progress, distance and an outcome.
 * Nothing is intercepted until swipes are enabled, the working mode is MODE_LANDSCAPE and a
 * listener is set. The setters only store values, so they may be called in any order before a
 * gesture.
 */
package com.yy.mobile.ui.widget.swipeloadingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A transparent layer over a room that detects sideways swipes. In working mode
 * {@link #MODE_LANDSCAPE} a swipe between the top and bottom limits that runs farther than the
 * minimum threshold (and less than the maximum) moves the translated view along and, when lifted,
 * is reported to the {@link OnSwipeListener} as {@link #SWIPE_RIGHT} or {@link #SWIPE_LEFT}; the
 * translated view goes back to its place (the listener decides what the swipe means). Touches that
 * are no swipe go to the views below. The current position (0 shown, -1 none) tells which side
 * the elements are on.
 */
public class SwipeDetectorView extends FrameLayout {

    public static final int MODE_NONE = 0;
    public static final int MODE_VERTICAL = 1;
    public static final int MODE_LANDSCAPE = 2;

    public static final int SWIPE_RIGHT = 0;
    public static final int SWIPE_UP = 1;
    public static final int SWIPE_LEFT = 2;
    public static final int SWIPE_DOWN = 3;

    private OnSwipeListener listener;
    private View translateView;
    private int workingMode = MODE_NONE;
    /**
     * Horizontal travel in event coordinates that a move must exceed before the gesture becomes a
     * swipe. It is 0 by default, so any sideways move larger than the vertical one starts a swipe.
     */
    private float minLandScapeThreshold;
    /**
     * A swipe lifted at this distance or farther is canceled rather than finished. With the
     * default Float.MAX_VALUE, every finite distance finishes.
     */
    private float maxLandScapeThreshold = Float.MAX_VALUE;
    /**
     * With this default and topLimit at 0, a down anywhere at or below the top edge is tracked.
     * Both bounds are inclusive and are compared with the down's y in this view's coordinates.
     */
    private int bottomLimit = Integer.MAX_VALUE;
    private int topLimit;
    private int currentPosition = -1;
    private boolean enableSwipe;
    /**
     * Down point of the current gesture. All travel is measured from here, not from the previous
     * move.
     */
    private float downX;
    private float downY;
    /**
     * Set only on the down, so a gesture that starts outside the limits cannot become a swipe even
     * if it later moves into them.
     */
    private boolean tracking;
    /**
     * True from the move that passes the threshold until the up or cancel. While it is true, the
     * children get no further events.
     */
    private boolean swiping;

    public SwipeDetectorView(Context context) {
        super(context);
    }

    public SwipeDetectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.listener = listener;
    }

    public void setmTranslateView(View translateView) {
        this.translateView = translateView;
    }

    public void setWorkingMode(int workingMode) {
        this.workingMode = workingMode;
    }

    public void setMinimumLandScapeThreshold(float threshold) {
        minLandScapeThreshold = threshold;
    }

    public void setMaximumLandScapeThreshold(float threshold) {
        maxLandScapeThreshold = threshold;
    }

    public void setBottomLimitSwipeHeight(int height) {
        bottomLimit = height;
    }

    public void setTopLimitSwipeHeight(int height) {
        topLimit = height;
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /** Swipes are detected only once enabled (when the replay is ready). */
    public void setEnableSwipe(boolean enable) {
        enableSwipe = enable;
    }

    public boolean isEnableSwipe() {
        return enableSwipe;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked on every event, not just the down, so any failing condition sends that event
        // straight to the children.
        if (!enableSwipe || workingMode != MODE_LANDSCAPE || listener == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Example with topLimit 200 and bottomLimit 1200: a down at y 300 is tracked, a
                // down at y 150 or 1250 is not, and a down exactly on a limit counts.
                tracking = downY >= topLimit && downY <= bottomLimit;
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // getX() reads the first pointer, so a second finger's position plays no part.
                float dx = ev.getX() - downX;
                // Example: a down at (100, 300) and a move to (400, 310) give dx 300 and dy 10.
                // With a threshold of 50 the move is past it and more sideways than vertical, so a
                // right swipe starts. A dx equal to the threshold does not count, and this block
                // runs once per gesture.
                if (tracking && !swiping && Math.abs(dx) > minLandScapeThreshold
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    listener.onSwipeStart(dx > 0 ? SWIPE_RIGHT : SWIPE_LEFT);
                    listener.setSwipeIntercetpTouch(true);
                    // The children already got the down and maybe some moves, so they receive a
                    // copy of this event turned into a cancel to drop any press they began. The
                    // copy comes from the shared event pool and is recycled after use.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // The direction follows the current sign of dx, so dragging back past the
                    // start turns it to left mid-swipe.
                    listener.onSwiping(dx, dx > 0 ? SWIPE_RIGHT : SWIPE_LEFT);
                    if (translateView != null) {
                        translateView.setTranslationX(dx);
                    }
                    // Returning true without calling super keeps this move and every later one
                    // away from the children.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Measured from the down to the lifting point, not to the farthest point
                    // reached. Lifting where the swipe began gives 0, which maps to SWIPE_LEFT.
                    float distance = ev.getX() - downX;
                    int mode = distance > 0 ? SWIPE_RIGHT : SWIPE_LEFT;
                    if (translateView != null) {
                        translateView.setTranslationX(0);
                    }
                    listener.onSwipeDistance(distance);
                    // A cancel from the system never finishes a swipe. Example with a maximum of
                    // 800: lifting 300 away finishes, while lifting 800 or 900 away cancels.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(distance) < maxLandScapeThreshold) {
                        listener.onPostSwipe(mode);
                        listener.onSwipeLandScape(mode);
                        listener.onSwipeFinished(mode);
                    } else {
                        listener.onSwipeCanceled(mode);
                        // Only the canceled path turns interception off here. After a finished
                        // swipe, interception stays as the listener last set it.
                        listener.setSwipeIntercetpTouch(false);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Lets go of the listener and the translated view. */
    public void onDestroyView() {
        // With the listener gone, the guard at the top of dispatchTouchEvent sends every later
        // event straight to the children.
        listener = null;
        translateView = null;
        setOnClickListener(null);
    }
}
