/*
 * When run, widens a DiamondBroadcastViewController's view. It starts the controller's width
 * animation from 0 to the root layout's measured width less defaultWidth. Each frame goes to
 * updateWidth, and ExpandAnimationListener receives the animation's lifecycle.
 */
package com.yy.mobile.ui.fullservicebroadcast;

import android.animation.ValueAnimator;

final class ExpandAnimationRunnable implements Runnable {
    final DiamondBroadcastViewController controller;

    ExpandAnimationRunnable(DiamondBroadcastViewController diamondBroadcastViewController) {
        this.controller = diamondBroadcastViewController;
    }

    @Override
    public final void run() {
        // The end value uses rootLayout's measured width when run() is called; for example, 720 -
        // 200 gives an animation from 0 to 520.
        this.controller.startWidthAnimation(10, new ValueAnimator.AnimatorUpdateListener() {
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                ExpandAnimationRunnable.this.controller.updateWidth(((Float) valueAnimator.getAnimatedValue()).floatValue());
            }
        }, new ExpandAnimationListener(this), 0.0f, this.controller.rootLayout.getMeasuredWidth() - this.controller.defaultWidth);
    }
}
