package com.yy.mobile.ui.turntable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.yy.mobile.ui.turntable.info.TurnTableEntryInfo;
import com.yy.mobile.ui.turntable.listener.TurnStateListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The turntable's pointer. {@link #turnOn()} starts it spinning; {@link #setStopRotate(int)}
 * names the slot (counted from 0, clockwise from the top) it slows down to and stops at. The
 * listener is told when it starts and stops turning.
 */
public class TurntablePointer extends View {
    private static final int DEFAULT_SLOTS = 8;
    private static final long TURN_MS = 600L;
    private static final long STOP_MS = 2500L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private TurnStateListener turnListener;
    private TurnTableEntryInfo.PageCfg pageCfg;
    private final Map<String, String> rewardCount = new HashMap<>();

    private int containerWidth;
    private int offsetY;
    /**
     * volatile so that a read from another thread, such as a render thread, sees the latest value.
     */
    private volatile float angle;
    private boolean turning;
    private ValueAnimator animator;

    public TurntablePointer(Context context) {
        super(context);
        paint.setColor(Color.parseColor("#ffd24a"));
    }

    /**
     * @param containerWidth width the wheel is centred in (0: the view's own width)
     * @param offsetY        vertical offset of the wheel's centre
     */
    public void init(int containerWidth, int offsetY) {
        this.containerWidth = containerWidth;
        this.offsetY = offsetY;
    }

    public void setTurnListener(TurnStateListener listener) {
        this.turnListener = listener;
    }

    /** The page (spin option) the wheel shows; its prizes give the number of slots. */
    public void setPageCfg(TurnTableEntryInfo.PageCfg cfg) {
        this.pageCfg = cfg;
        invalidate();
    }

    /** The prizes won by the last spin (prize id to count). */
    public void setRewardCount(Map<String, String> rewards) {
        rewardCount.clear();
        if (rewards != null) {
            rewardCount.putAll(rewards);
        }
    }

    /** @return the prizes won by the last spin */
    public Map<String, String> getRewardCount() {
        return rewardCount;
    }

    public boolean isTurning() {
        return turning;
    }

    /** @return the pointer's angle in degrees, clockwise from the top */
    public float getAngle() {
        return angle;
    }

    private int slotCount() {
        // A missing or empty prize list falls back to 8 slots.
        if (pageCfg != null && pageCfg.prizes != null && pageCfg.prizes.size() > 0) {
            return pageCfg.prizes.size();
        }
        return DEFAULT_SLOTS;
    }

    /** Starts spinning at full speed until a stop slot is given. */
    public void turnOn() {
        // A second call while turning is ignored, so the listener hears the start once.
        if (turning) {
            return;
        }
        turning = true;
        if (turnListener != null) {
            turnListener.onTurnStateChange(true);
        }
        cancelAnimator();
        // Starting from the angle mod 360 keeps values small. One full turn takes 600 ms.
        final float from = angle % 360f;
        animator = ValueAnimator.ofFloat(from, from + 360f);
        animator.setDuration(TURN_MS);
        animator.setInterpolator(new LinearInterpolator());
        // The animator repeats forever; only setStopRotate or onDestroy ends it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * Slows the pointer down over at least two more turns to the middle of the given slot, where
     * it stops.
     */
    public void setStopRotate(int slot) {
        // A stop slot given before turnOn is ignored.
        if (!turning) {
            return;
        }
        int slots = slotCount();
        float slotAngle = 360f / slots;
        // Aims at the slot's middle. With 8 slots, slot 2 gives 45 * 2.5 = 112.5 degrees, and slot
        // 10 wraps to the same.
        float target = ((slot % slots) + 0.5f) * slotAngle;
        float from = angle % 360f;
        // The pointer always moves forward at least two full turns. From 300 to target 112.5, to =
        // 1192.5, a travel of 892.5 degrees.
        float to = target + 720f + (target >= from ? 0f : 360f);
        // The spinning animator is stopped without its listeners, so it no longer moves the angle.
        cancelAnimator();
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(STOP_MS);
        // The decelerating curve reaches zero speed just as it arrives on the slot.
        animator.setInterpolator(new DecelerateInterpolator(1.5f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Wraps the angle back into 0..360 for the next spin.
                angle = angle % 360f;
                turnOff();
            }
        });
        animator.start();
    }

    private void turnOff() {
        if (!turning) {
            return;
        }
        turning = false;
        if (turnListener != null) {
            turnListener.onTurnStateChange(false);
        }
    }

    private void cancelAnimator() {
        if (animator != null) {
            // Listeners are removed before cancel, since cancel fires onAnimationEnd, which would
            // otherwise call turnOff.
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    /** Draws the next frame (called by the render thread). */
    public void render() {
        // postInvalidate, unlike invalidate, may be called off the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = containerWidth > 0 ? containerWidth : getWidth();
        float cx = width / 2f;
        float cy = getHeight() / 2f + offsetY;
        // The pointer is a quarter of the smaller side long with a base a third of that. For
        // 400x300, it is 75 long and 25 wide.
        float length = Math.min(width, getHeight()) / 4f;
        canvas.save();
        // Rotation is about the wheel centre, so angle 0 points straight up.
        canvas.rotate(angle, cx, cy);
        path.reset();
        path.moveTo(cx, cy - length);
        path.lineTo(cx - length / 6f, cy);
        path.lineTo(cx + length / 6f, cy);
        path.close();
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    /** Stops the pointer and drops the listener. */
    public void onDestroy() {
        cancelAnimator();
        // turning is cleared without telling the listener, which is dropped next.
        turning = false;
        turnListener = null;
    }
}
