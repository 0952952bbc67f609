/*
 * Animator listener that shows the outer controller's animation image view with its bitmap when an
 * animation starts, and takes it out of layout when the animation ends.
 */
package com.yy.mobile.ui.fullservicebroadcast;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class DiamondBroadcastAnimListener extends AnimatorListenerAdapter {
    final DiamondBroadcastViewController$1 owner;

    DiamondBroadcastAnimListener(final DiamondBroadcastViewController$1 owner) {
        super();
        this.owner = owner;
    }

    public final void onAnimationStart(final Animator animator) {
        // 0 is View.VISIBLE. The bitmap is set on every start, so each run shows whatever
        // animBitmap holds at that moment.
        this.owner.this$0.animImageView.setVisibility(0);
        this.owner.this$0.animImageView.setImageBitmap(this.owner.this$0.animBitmap);
    }

    public final void onAnimationEnd(final Animator animator) {
        // 8 is View.GONE, so the hidden image also gives up its layout space.
        this.owner.this$0.animImageView.setVisibility(8);
    }
}
