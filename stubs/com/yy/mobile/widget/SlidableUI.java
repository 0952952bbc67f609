package com.yy.mobile.widget;

/**
 * Stand-in for the host widget library's slide hooks of one page: told when it starts to come into
 * view, when it has settled, when it has left, and when it may load ahead as a neighbour.
 */
public interface SlidableUI {

    void startVisible(SlideDirection direction);

    void completeVisible(SlideDirection direction);

    void invisible(SlideDirection direction);

    void preload(SlideDirection direction);
}
