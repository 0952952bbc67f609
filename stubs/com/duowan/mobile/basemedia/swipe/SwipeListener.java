package com.duowan.mobile.basemedia.swipe;

/**
 * Stand-in for the host app's SwipeListener: told when the user swipes a room to the next or
 * the previous channel.
 */
public interface SwipeListener {
    void onSwipeToNext();

    void onSwipeToPrevious();
}
