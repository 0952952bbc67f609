/*
 * Runs the track animation over 500 ms with an accelerate interpolator. An int animates from 18dp
 * to 64dp and, on each frame, shifts giftLayout and the trackView margin along Y in landscape or X
 * in portrait. When it finishes, control passes to a GiftGuidAnimatorListener built from this
 * runnable.
 */
package com.yy.mobile.ui.gift.guid;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import com.yy.mobile.util.DensityUtil;

final class TrackAnimRunnable implements Runnable {
    final GiftGuidController controller;

    TrackAnimRunnable(GiftGuidController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        ValueAnimator trackAnim = ValueAnimator.ofInt(DensityUtil.dip2px(controller.getActivity(), 18), DensityUtil.dip2px(controller.getActivity(), 64));
        // The same params object is captured once and mutated every frame; requestLayout then
        // applies the change.
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) controller.trackView.getLayoutParams();
        trackAnim.setDuration(500);
        trackAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Frames stop having any effect once the track view or the activity is gone.
                if (controller.trackView == null || controller.getActivity() == null) return;
                int value = (int) animation.getAnimatedValue();
                // Orientation is checked on every frame, so a rotation mid-animation switches the
                // axis.
                if (controller.isLandScape()) {
                    // The offset is value minus the 18dp start, so it runs from 0 to 46dp. For
                    // example, density 2 gives values 36 to 128 px and offsets 0 to 92 px.
                    controller.giftLayout.setTranslationY(value - DensityUtil.dip2px(controller.getActivity(), 18));
                } else {
                    controller.giftLayout.setTranslationX(value - DensityUtil.dip2px(controller.getActivity(), 18));
                }
                if (controller.isLandScape()) {
                    layoutParams.topMargin = value;
                } else {
                    layoutParams.leftMargin = value;
                }

                controller.trackView.requestLayout();
            }
        });
        trackAnim.addListener(new GiftGuidAnimatorListener(this));
        trackAnim.setInterpolator(new AccelerateInterpolator());
        trackAnim.start();
    }
}
