package com.yy.mobile.widget;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Stand-in for the host widget library's adapter of a vertical slide layout: the layout asks it for a
 * page holder, tells it how each page moves, and asks it whether a slide may happen.
 *
 * @param <VH> the page holder type
 */
public abstract class SlideAdapter<VH extends SlideViewHolder> {

    /** Makes a page and adds its view to the layout. */
    public abstract VH onCreateViewHolder(Context context, ViewGroup parent);

    /** The page starts to come into view from the given direction. */
    public void onBindView(VH holder, SlideDirection direction) {
    }

    /** The page has settled in view. */
    public void onViewComplete(VH holder, SlideDirection direction) {
    }

    /** The page has left the view. */
    public void onViewDismiss(VH holder, SlideDirection direction) {
    }

    /** The page is a neighbour of the shown one and may load ahead. */
    public void onViewPreload(VH holder, SlideDirection direction) {
    }

    /** Whether the layout may slide in the given direction; nothing moves by default. */
    public boolean canSlideTo(SlideDirection direction) {
        return false;
    }

    /** A slide in the given direction has ended. */
    public void finishSlide(SlideDirection direction) {
    }
}
