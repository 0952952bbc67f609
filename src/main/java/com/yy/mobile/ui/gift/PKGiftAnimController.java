package com.yy.mobile.ui.gift;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvato.core.gift.PkFreeGiftInfo;
import com.yy.mobile.ui.utils.AbstractViewController;

/**
 * Shows the free gift that a team PK hands out: a badge with the gift's count in the middle of
 * the room for {@link #ANIM_DURATION_MS}; a new gift replaces the one on screen. Hidden in
 * landscape.
 */
public class PKGiftAnimController extends AbstractViewController {

    /** How long one gift stays on screen. */
    public static final long ANIM_DURATION_MS = 3000;

    private TextView giftView;
    private PkFreeGiftInfo current;

    private final Runnable endRunnable = new Runnable() {
        @Override
        public void run() {
            current = null;
            if (giftView != null) {
                giftView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layer = new FrameLayout(inflater.getContext());
        giftView = new TextView(inflater.getContext());
        giftView.setVisibility(View.GONE);
        layer.addView(giftView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return layer;
    }

    /** Whether the controller has no view in a container (not created yet, or destroyed). */
    public boolean isDetached() {
        View view = getView();
        return view == null || view.getParent() == null;
    }

    /** Shows the gift; nothing is shown while detached or in landscape. */
    public void startAnim(PkFreeGiftInfo gift) {
        // A gift that arrives while there is no view, detached or in landscape is dropped, not
        // queued for later.
        if (gift == null || giftView == null || isDetached() || isLandScape()) {
            return;
        }
        // The pending end is cleared first, so a new gift gets its full 3000 ms. An older gift's
        // timer cannot hide it early.
        getHandler().removeCallbacks(endRunnable);
        current = gift;
        // Example: num 5 shows "x5".
        giftView.setText("x" + gift.num);
        giftView.setVisibility(View.VISIBLE);
        getHandler().postDelayed(endRunnable, ANIM_DURATION_MS);
    }

    /** The gift on screen, null when none. */
    public PkFreeGiftInfo getCurrent() {
        return current;
    }

    @Override
    protected void onOrientationChanged(boolean isLandscape) {
        super.onOrientationChanged(isLandscape);
        if (isLandscape) {
            getHandler().removeCallbacks(endRunnable);
            // Runs the end at once: the badge goes away and current is cleared on turning to
            // landscape.
            endRunnable.run();
        }
    }

    @Override
    protected void onDestroy() {
        current = null;
        // endRunnable checks giftView for null, so a pending end after this only clears current.
        giftView = null;
        super.onDestroy();
    }
}
