package com.yy.mobile.ui.redpacket.ui;

import android.animation.ValueAnimator;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;

import com.yy.mobile.util.log.Logger;

/**
 * Starts the slide-up animation of layoutRobResult once its first layout pass is done, so the
 * measured margins are real.
 */
final class RedPacketGetComponet$5 implements ViewTreeObserver.OnGlobalLayoutListener {
    final RedPacketGetComponet component;

    RedPacketGetComponet$5(RedPacketGetComponet component) {
        this.component = component;
    }

    public final void onGlobalLayout() {
        Logger.info("RedPacketGetComponet", "layout_rob_result anim start", new Object[0]);
        // Removed first so the animation starts only once, not on every later layout.
        this.component.layoutRobResult.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        final ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) this.component.layoutRobResult.getLayoutParams();
        // Start margin is captured once; each frame subtracts from it instead of accumulating.
        final int topMargin = marginParams.topMargin;
        // Animates from 0 up to the value the component derives from 70, so the view rises by that
        // amount over 500 ms.
        ValueAnimator animator = ValueAnimator.ofInt(new int[]{0, this.component.dp(70)});
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            final RedPacketGetComponet$5 host = RedPacketGetComponet$5.this;
            final ViewGroup.MarginLayoutParams params = marginParams;
            final int startTopMargin = topMargin;

            public final void onAnimationUpdate(ValueAnimator animation) {
                int value = ((Integer) animation.getAnimatedValue()).intValue();
                // Frames arriving after the activity is gone are skipped to avoid touching a dead
                // view tree.
                if (this.host.component.checkActivityValid()) {
                    params.topMargin = startTopMargin - value;
                    this.host.component.layoutRobResult.setLayoutParams(params);
                }
            }
        });
        animator.setDuration(500);
        animator.start();
    }
}
