package com.yy.mobile.ui.marquee;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Runs the entrance of the marquee bar: each new message slides the bar in from the right edge of
 * its parent. Only the bar tracked last is animated; {@link #release()} stops it.
 */
public class MarqueeHelper {
    /** How long the slide-in takes, in ms. */
    public static final long ENTER_DURATION_MS = 500L;

    private ObjectAnimator animator;
    private View tracked;

    /**
     * Slides {@code view} in from the right; a slide still running for an earlier message is
     * ended first.
     */
    public void track(View view) {
        if (view == null) {
            return;
        }
        // Cancels the earlier slide and puts its bar back at 0, so it doesn't stay half off
        // screen.
        stop();
        tracked = view;
        // Starts one parent width to the right, fully outside the parent. Without a ViewGroup
        // parent, the bar's own width is used.
        int from = view.getParent() instanceof ViewGroup ? ((ViewGroup) view.getParent()).getWidth() : view.getWidth();
        animator = ObjectAnimator.ofFloat(view, "translationX", from, 0f);
        animator.setDuration(ENTER_DURATION_MS);
        animator.start();
    }

    /**
     * @return the bar tracked last, null after {@link #release()}
     */
    public View getTrackedView() {
        return tracked;
    }

    private void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // The bar is put back even when the animator is already gone.
        if (tracked != null) {
            tracked.setTranslationX(0f);
        }
    }

    /** Stops the animation and forgets the bar. */
    public void release() {
        stop();
        tracked = null;
    }
}
