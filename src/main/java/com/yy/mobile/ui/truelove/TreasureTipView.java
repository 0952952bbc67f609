/*
 * Shows a temporary text bubble at the bottom centre of a container given by the host. Either
 * attach or create must supply an activity, and create must supply a container, before showText
 * does anything. showText builds the TextView lazily, adds it when it has no parent, sets the text
 * and restarts a main-looper timer whose runnable calls hide. hide cancels the timer and detaches
 * the view, keeping the same TextView for the next showText.
 */
package com.yy.mobile.ui.truelove;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.util.DensityUtil;

/**
 * One text bubble of the room's true-love (treasure) tips: put into the tip container of the room,
 * shown with a text for a while, then taken off again.
 */
public class TreasureTipView {
    /** The view tag that marks the bubbles of the true-love tips in the tip container. */
    public static final String TIP_TAG = "treasure_tip";

    protected Activity activity;
    protected Fragment host;
    protected ViewGroup container;
    protected TextView tipView;
    /**
     * Bound to the main looper, so the delayed hide always runs on the main thread, whichever
     * thread posted it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public void attach(Activity activity) {
        this.activity = activity;
    }

    /** Remembers the fragment of the room and the container that the tip is shown in. */
    public void create(Fragment host, ViewGroup container) {
        this.host = host;
        this.container = container;
        // An activity given by attach wins. The host's activity is only a fallback and may itself
        // be null while the fragment is not attached.
        if (activity == null && host != null) {
            activity = host.getActivity();
        }
    }

    /** Shows the text in the tip bubble for {@code durationMs}; a tip already up is replaced. */
    protected void showText(CharSequence text, long durationMs) {
        if (container == null || activity == null) {
            return;
        }
        if (tipView == null) {
            tipView = new TextView(activity);
            tipView.setTag(TIP_TAG);
            tipView.setTextColor(Color.WHITE);
            tipView.setBackgroundColor(0xB3000000);
            int padding = DensityUtil.dip2px(8, activity);
            tipView.setPadding(padding, padding / 2, padding, padding / 2);
        }
        // The view is added only when it has no parent. Repeated calls while it shows therefore
        // reuse the bubble in place, and after hide it is added again with fresh layout params.
        if (tipView.getParent() == null) {
            int bottom = DensityUtil.dip2px(60, activity);
            ViewGroup.MarginLayoutParams lp;
            // The layout params follow the container type: RelativeLayout rules for a
            // RelativeLayout, and FrameLayout params with bottom-centre gravity for any other
            // container.
            if (container instanceof RelativeLayout) {
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp = rlp;
            } else {
                lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            }
            // In both cases the bubble sits 60dp above the container's bottom edge, converted to
            // pixels for this activity.
            lp.bottomMargin = bottom;
            container.addView(tipView, lp);
        }
        tipView.setText(text);
        tipView.setVisibility(View.VISIBLE);
        // Removing the pending hide first restarts the countdown, so each text gets its full
        // duration. For example, a 3000 ms tip shown 2000 ms into another one stays a further 3000
        // ms.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, durationMs);
    }

    /** Takes the tip off screen. */
    public void hide() {
        handler.removeCallbacks(hideRunnable);
        // The view is removed from whatever parent it has now, not from the stored container. The
        // TextView object itself is kept for reuse.
        if (tipView != null && tipView.getParent() instanceof ViewGroup) {
            ((ViewGroup) tipView.getParent()).removeView(tipView);
        }
    }

    /** Takes the tip off screen for good; a later showText puts it back. */
    public void destroy() {
        hide();
    }
}
