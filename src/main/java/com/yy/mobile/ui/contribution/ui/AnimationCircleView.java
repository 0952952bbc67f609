/*
 * Draws a gold stroked arc whose sweep grows from 0 to 360 degrees over 1.5 s, starting at the
 * top. A ValueAnimator writes each value into the sweep field and redraws, the end listener clears
 * it, and onDraw skips drawing while the sweep is zero.
 */
package com.yy.mobile.ui.contribution.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring drawn around an avatar that sweeps once round (a one-shot highlight when the user's
 * seat enters the contribution rank); idle it draws nothing.
 */
public class AnimationCircleView extends View {

    private static final long DURATION_MS = 1500;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Current arc angle in degrees; 0 means nothing is drawn.
     */
    private float sweep;
    /**
     * Set before the start and cleared in the end listener, so a playAnimation call during a run
     * is ignored.
     */
    private boolean playing;
    private ValueAnimator animator;

    public AnimationCircleView(Context context) {
        this(context, null);
    }

    public AnimationCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#FFD700"));
        // Three dp in pixels, e.g. 6 px on a density-2 screen.
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    /** Whether the sweep is running. */
    public boolean isAnimationPlaying() {
        return playing;
    }

    /** Starts the sweep; does nothing while one is running. */
    public void playAnimation() {
        if (playing) {
            return;
        }
        playing = true;
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweep = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        // onAnimationEnd also follows a cancel, so detaching resets playing and the sweep as well.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                playing = false;
                sweep = 0f;
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops updates from reaching a view that is no longer attached; the end listener then
        // resets the state.
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sweep <= 0f) {
            return;
        }
        // Insets the oval by half the stroke so the ring is not clipped at the view's edges; -90
        // degrees starts the arc at the top, and it runs clockwise.
        float inset = paint.getStrokeWidth() / 2;
        canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, -90f, sweep, false, paint);
    }
}
