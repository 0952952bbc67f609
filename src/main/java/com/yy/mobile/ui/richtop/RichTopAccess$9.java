/*
 * Animator listener tied to one RichTopAccess instance and an integer type that selects which
 * hour-rank views it updates. When the animation ends, type 1 hides the hour-rank layout and
 * restores the rich-top text, type 0 hides the rank-number layout, and other types change nothing.
 * For types 1 and 2, the tips text scrolls as a marquee from the end of the first animation until
 * the start of the last.
 */
package com.yy.mobile.ui.richtop;

import android.animation.Animator;
import android.text.TextUtils;
import android.view.View;

import com.yy.mobile.util.DensityUtil;

final class RichTopAccess$9 extends RichTopAccess.MyAnimatorListener {
    final int val$type;
    final RichTopAccess this$0;

    /**
     * The superclass is an inner class of RichTopAccess, so it is constructed with access as its
     * enclosing instance.
     */
    RichTopAccess$9(final RichTopAccess access, int type) {
        access.super();
        this.this$0 = access;
        val$type = type;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Nothing is touched once checkActivityValid reports false.
        if (this$0.checkActivityValid()) {
            if (val$type == 1) {
                if (this$0.mHourRankLayout != null) {
                    this$0.mHourRankLayout.setVisibility(View.GONE);
                }
                this$0.recoveryRichTopView(this$0.tvRichTop);
                // A negative mTotalRichRank leaves the text as recoveryRichTopView set it.
                if (this$0.mTotalRichRank >= 0) {
                    this$0.setRichTopTextViewText(this$0.mTotalRichRank);
                }
            } else if (val$type == 0) {
                if (this$0.mHourRankNumLayout != null) {
                    this$0.mHourRankNumLayout.setVisibility(View.GONE);
                }
                this$0.mHourRankImg.setPadding(0, 0, DensityUtil.dip2px(this$0.getActivity(), 7), 0);
            }
        }
    }

    @Override
    public final void onFirstAnimationEnd(Animator animator) {
        super.onFirstAnimationEnd(animator);
        if (val$type == 2 || val$type == 1) {
            if (this$0.mHourRankAnimTips != null) {
                // Selecting the view is what lets a MARQUEE TextView start scrolling.
                this$0.mHourRankAnimTips.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                this$0.mHourRankAnimTips.setSelected(true);
            }
        }
    }

    @Override
    public final void onLastAnimationStart(Animator animator) {
        super.onLastAnimationStart(animator);
        if (val$type == 2 || val$type == 1) {
            if (this$0.mHourRankAnimTips != null) {
                this$0.mHourRankAnimTips.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }
}
