/*
 * Tracks the collapse animation of a ConfessionWallViewManager. When the animation starts it sets
 * the manager's animating flag. When it ends it hides the detail view, clears expanded and rotates
 * back from 180 to 0. It then either clears animating at once or chains a width change from 1.3 to
 * 1.0, whose ConfessionWallResetListener clears the flag.
 */
package com.yy.mobile.ui.comfessionwall;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ConfessionWallAnimListener extends AnimatorListenerAdapter {
    final ConfessionWallViewManager viewManager;

    ConfessionWallAnimListener(ConfessionWallViewManager viewManager) {
        this.viewManager = viewManager;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        viewManager.animating = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (viewManager.detailView != null) {
            viewManager.detailView.setVisibility(View.GONE);
        }
        viewManager.expanded = false;
        viewManager.animateRotation(180, 0);
        // Keeps the animating flag set until the follow-up animation has finished too
        if (viewManager.isCountdownHidden()) {
            viewManager.animateWidth(1.3F, 1.0F, new ConfessionWallResetListener(this));
        } else {
            viewManager.animating = false;
        }
    }
}
