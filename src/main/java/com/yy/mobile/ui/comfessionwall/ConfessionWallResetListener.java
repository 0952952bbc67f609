/*
 * Ends the animating state of the view manager when the width animation chained by
 * ConfessionWallAnimListener finishes. It reaches the manager through that listener's viewManager
 * field.
 */
package com.yy.mobile.ui.comfessionwall;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ConfessionWallResetListener extends AnimatorListenerAdapter {
    final ConfessionWallAnimListener outerListener;

    ConfessionWallResetListener(ConfessionWallAnimListener animListener) {
        this.outerListener = animListener;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        outerListener.viewManager.animating = false;
    }
}
