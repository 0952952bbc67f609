/*
 * Animates the gift-back view in and then draws attention to it. When the animation starts,
 * giftBack is made visible and its alpha and scale are animated up to 1. When it ends, and only if
 * GiftCore reports no animation in progress, the view's horizontal offset is reset and the tip is
 * shown if the gift-back has not been shown yet. It then starts a 400 ms shake and posts a
 * GiftGuidVisibilityEvent with true.
 */
package com.yy.mobile.ui.gift.guid;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.GiftGuidVisibilityEvent;
import com.yy.mobile.ui.gift.core.GiftCoreService;
import com.garvato.core.gift.GiftCore;
import com.garvato.core.CoreManager;

final class GiftBackAnimatorListener extends AnimatorListenerAdapter {
    final GiftGuidController controller;

    GiftBackAnimatorListener(GiftGuidController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // If GiftCore is still animating, the whole end step is skipped, so giftBack keeps its
        // translation and no shake or event follows.
        if (!CoreManager.getCore(GiftCore.class).isAnimating()) {
            controller.giftBack.setTranslationX(0);
            if (!CoreManager.getCore(GiftCoreService.class).isGiftBackShown()) {
                controller.showTips();
            }
            controller.shake(controller.giftBack, 400, new ShakeCallback(this)).start();
            EventCenter.getDefault().post(new GiftGuidVisibilityEvent(true));
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        controller.giftBack.animate().alpha(1);
        controller.giftBack.setVisibility(View.VISIBLE);
        controller.giftBack.animate().scaleX(1);
        controller.giftBack.animate().scaleY(1);
    }
}
