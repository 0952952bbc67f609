package com.yy.mobile.ui.mobilelive.clipviewpager;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shows the current page at full size and the pages beside it smaller and faded: at one page away
 * they are scaled to {@link #MIN_SCALE} and shown at {@link #MIN_ALPHA}, in between linearly.
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {

    public static final float MIN_SCALE = 0.86f;
    public static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        // Pages more than one page away keep the minimum. Example: position -0.5 gives away 0.5,
        // scale 0.93 and alpha 0.75.
        float away = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * away;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * away);
    }
}
