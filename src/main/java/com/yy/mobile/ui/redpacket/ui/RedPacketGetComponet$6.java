package com.yy.mobile.ui.redpacket.ui;

import android.animation.ValueAnimator;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;

import com.yy.mobile.util.log.Logger;

/**
 * Same slide-up as the result panel, applied to layoutRobCommond after its first layout.
 */
final class RedPacketGetComponet$6 implements ViewTreeObserver.OnGlobalLayoutListener {
    final RedPacketGetComponet component;

    RedPacketGetComponet$6(RedPacketGetComponet component) {
        this.component = component;
    }

    public final void onGlobalLayout() {
        Logger.info("RedPacketGetComponet", "layout_rob_commond anim start", new Object[0]);
        // Unregistering at once keeps later layouts from starting the animation again.
        this.component.layoutRobCommond.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        final ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) this.component.layoutRobCommond.getLayoutParams();
        // Original margin is held so each frame sets an absolute value from it.
        final int topMargin = marginParams.topMargin;
        // Offset runs from 0 to the amount derived from 70; for example a start margin of 300 with
        // an offset of 210 ends at 90.
        ValueAnimator animator = ValueAnimator.ofInt(new int[]{0, this.component.dp(70)});
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            final RedPacketGetComponet$6 host = RedPacketGetComponet$6.this;
            final ViewGroup.MarginLayoutParams params = marginParams;
            final int startTopMargin = topMargin;

            public final void onAnimationUpdate(ValueAnimator animation) {
                int value = ((Integer) animation.getAnimatedValue()).intValue();
                // Skips frames once the activity is no longer valid, so a finished screen is not
                // laid out again.
                if (this.host.component.checkActivityValid()) {
                    params.topMargin = startTopMargin - value;
                    this.host.component.layoutRobCommond.setLayoutParams(params);
                }
            }
        });
        animator.setDuration(500);
        animator.start();
    }
}
