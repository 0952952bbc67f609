/*
 * Runs a hide animation on the follow icon and then hides it. When the activity is still valid, it
 * configures the given animation and starts it on imgAttentionIcon, leaving the hide until the
 * animation ends. Otherwise it does the same cleanup at once without animating.
 */
package com.yy.mobile.ui.programinfo;

import android.view.animation.Animation;

final class OfficialProgramInfoComponent$7 implements Runnable {
    final Animation animation;
    final OfficialProgramInfoComponent component;

    OfficialProgramInfoComponent$7(OfficialProgramInfoComponent component, Animation animation) {
        this.component = component;
        this.animation = animation;
    }

    @Override
    public final void run() {
        if (this.component.checkActivityValid()) {
            // Sets a fixed 300 ms duration, replacing whatever duration the animation came with.
            this.animation.setDuration(300);
            this.animation.setFillAfter(false);
            this.animation.setAnimationListener(new Animation.AnimationListener() {
                final OfficialProgramInfoComponent$7 outerRunnable;

                {
                    this.outerRunnable = OfficialProgramInfoComponent$7.this;
                }

                public final void onAnimationStart(Animation animation) {
                }

                public final void onAnimationEnd(Animation animation) {
                    this.outerRunnable.animation.setFillAfter(false);
                    this.outerRunnable.component.hideFollowIcon();
                    this.outerRunnable.component.imgAttentionIcon.clearAnimation();
                }

                public final void onAnimationRepeat(Animation animation) {
                }
            });
            this.component.imgAttentionIcon.startAnimation(this.animation);
            return;
        }
        // These are the same three steps as onAnimationEnd, so the icon ends up hidden whichever
        // branch runs.
        this.animation.setFillAfter(false);
        this.component.hideFollowIcon();
        this.component.imgAttentionIcon.clearAnimation();
    }
}
