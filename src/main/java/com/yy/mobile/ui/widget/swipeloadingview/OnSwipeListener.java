package com.yy.mobile.ui.widget.swipeloadingview;

/**
 * Told by a {@link SwipeDetectorView} how a swipe goes. The swipe mode is one of the
 * SwipeDetectorView.SWIPE_ values.
 */
public interface OnSwipeListener {

    /**
     * SwipeDetectorView calls, in order: onSwipeStart, onSwiping per move, onSwipeDistance, then
     * either onPostSwipe, onSwipeLandScape and onSwipeFinished, or onSwipeCanceled.
     */
    void onSwipeStart(int swipeMode);

    void onSwipeDistance(float distance);

    void onSwiping(float distance, int swipeMode);

    void onPostSwipe(int swipeMode);

    void onSwipeFinished(int swipeMode);

    void onSwipeCanceled(int swipeMode);

    /** A sideways swipe ended: SWIPE_RIGHT (0) brings the screen elements back, SWIPE_LEFT (2) hides them. */
    void onSwipeLandScape(int swipeMode);

    /** Whether the translated view should keep touches from its children. */
    void setSwipeIntercetpTouch(boolean intercetpTouch);
}
