package com.yy.mobile.ui.gift.guid;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Runs when the guide's shake ends: the oval under the icon starts its flame frames, which run
 * until the guide is reset.
 */
final class ShakeCallback extends AnimatorListenerAdapter {
    final GiftBackAnimatorListener listener;

    ShakeCallback(GiftBackAnimatorListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        GiftGuidController controller = listener.controller;
        // Guide reset or activity gone: no flame frames start.
        if (controller.giftBack == null || !controller.checkActivityValid()) {
            return;
        }
        // The previous frame animation ends first, so two never run over the same view.
        if (controller.frameAnim != null) {
            controller.frameAnim.end();
        }
        controller.frameAnim = controller.frameAnim(controller.giftBack, 1000);
        controller.frameAnim.start();
    }
}
