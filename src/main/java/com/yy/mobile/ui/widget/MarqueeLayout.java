package com.yy.mobile.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

/**
 * A one-line frame that scrolls its content sideways, round and round, when the content is wider
 * than the frame (for example a long name next to badges); content that fits stays still. The
 * content is measured at its full width and clipped to the frame.
 */
public class MarqueeLayout extends FrameLayout {

    /** Scrolling speed, in dp per second. */
    private static final float SPEED_DP_PER_SECOND = 30f;
    /** Pause before each round, in milliseconds. */
    private static final long START_DELAY = 1000;

    private ValueAnimator animator;
    private int scrollRange;

    public MarqueeLayout(Context context) {
        this(context, null);
    }

    public MarqueeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClipChildren(true);
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        // The content takes the width it wants, however narrow the frame is.
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        // Only an exact width in the layout params is kept; wrap_content and match_parent both get
        // an unbounded width.
        int childWidthSpec = lp.width >= 0
                ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int childHeightSpec = getChildMeasureSpec(parentHeightMeasureSpec,
                getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin + heightUsed, lp.height);
        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                contentWidth = Math.max(contentWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            }
        }
        // Worked example: content 500 px in a 320 px frame with padding of 10 on each side leaves
        // 300, so the range is 200.
        int range = Math.max(0, contentWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
        // Also restarts when the range is unchanged but the animator was stopped by
        // reserverAnimation or visibility.
        if (range != scrollRange || (range > 0 && animator == null)) {
            scrollRange = range;
            restart();
        }
    }

    private void restart() {
        stop();
        // When detached, nothing runs; onAttachedToWindow starts it later.
        if (scrollRange <= 0 || !isAttachedToWindow()) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // Worked example: a 200 px range at density 2 runs for 200 * 1000 / 60, about 3333 ms. At
        // least 1 ms is kept.
        long duration = (long) (scrollRange * 1000f / (SPEED_DP_PER_SECOND * density));
        animator = ValueAnimator.ofInt(0, scrollRange);
        animator.setDuration(Math.max(duration, 1));
        // ValueAnimator applies the start delay only before the first round; repeats then jump
        // back to 0 and start again at once.
        animator.setStartDelay(START_DELAY);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        animator.start();
    }

    private void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Stopping always puts the content back at its start, even when no animator was running.
        scrollTo(0, 0);
    }

    /**
     * Ends any running scroll and puts the content back at its start (owners call it as they go
     * away); the next layout that finds the content too wide starts a new round.
     */
    public void reserverAnimation() {
        stop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrollRange > 0) {
            restart();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != View.VISIBLE) {
            stop();
        } else if (scrollRange > 0) {
            // A visible frame with a range restarts from 0, even when a round is already running.
            restart();
        }
    }
}
