package com.yy.mobile.ui.swivelChair;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The marquee over the swivel-chair game: each message set by {@link #setText(String)} scrolls
 * once from the right edge of the marquee's width to past its left edge; then the end listener
 * runs (the game shows the next message or hides the marquee).
 */
public class SwivelChairMarque extends FrameLayout {

    /** Scrolling speed in pixels per second. */
    private static final int SPEED_PX_PER_SECOND = 120;

    private final TextView textView;
    private int marqueWidth;
    private Runnable endListener;
    private ObjectAnimator animator;

    public SwivelChairMarque(Context context) {
        this(context, null);
    }

    public SwivelChairMarque(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setSingleLine(true);
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The width, in pixels, that a message scrolls across. */
    public void setMarqueWidth(int width) {
        // setText reads this width when it is called, so set it first. With 0, the text starts at
        // the left edge instead of off-screen to the right.
        marqueWidth = width;
        ViewGroup.LayoutParams params = getLayoutParams();
        // Before the view has layout params, only the scroll distance changes, not the view's own
        // width.
        if (params != null) {
            params.width = width;
            setLayoutParams(params);
        }
    }

    /** Runs {@code listener} each time a message has scrolled out. */
    public void setEndListener(Runnable listener) {
        endListener = listener;
    }

    /** The message shown. */
    public CharSequence getText() {
        return textView.getText();
    }

    /** Shows {@code text} and scrolls it once across the marquee. */
    public void setText(String text) {
        // The previous scroll is cancelled first; its cancel flag stops its end listener from
        // firing for the replaced message.
        reserverAnimation();
        textView.setText(text);
        // Null text is measured as empty, so only the marquee width is scrolled.
        float textWidth = textView.getPaint().measureText(text == null ? "" : text);
        // Example: width 600 px, text 240 px gives 840 px, and 840 * 1000 / 120 = 7000 ms.
        float distance = marqueWidth + textWidth;
        // Starting at marqueWidth puts the text just past the right edge; ending at -textWidth
        // moves it fully past the left edge.
        animator = ObjectAnimator.ofFloat(textView, "translationX", marqueWidth, -textWidth);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration((long) (distance * 1000 / SPEED_PX_PER_SECOND));
        animator.addListener(new AnimatorListenerAdapter() {
            // Animator calls onAnimationEnd after onAnimationCancel too. This per-message flag
            // keeps a cancelled scroll from running the end listener.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && endListener != null) {
                    endListener.run();
                }
            }
        });
        animator.start();
    }

    /** Stops the running scroll without calling the end listener. */
    public void reserverAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
