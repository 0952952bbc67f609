package com.yy.mobile.ui.gift.guid;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Runs when the track has grown: the oval slides back under the gift icon, and
 * {@link GiftBackAnimatorListener} shows it, the tips and the shake.
 */
final class GiftGuidAnimatorListener extends AnimatorListenerAdapter {
    final TrackAnimRunnable runnable;

    GiftGuidAnimatorListener(TrackAnimRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        GiftGuidController controller = runnable.controller;
        // The guide may have been reset or the activity gone by the time the track ends; then
        // nothing slides back.
        if (controller.giftBack == null || controller.getActivity() == null) {
            return;
        }
        // Zero translation returns the oval to its laid-out place under the icon, over 200 ms.
        controller.giftBack.animate()
                .translationX(0)
                .translationY(0)
                .setDuration(200)
                .setListener(new GiftBackAnimatorListener(controller))
                .start();
    }
}
