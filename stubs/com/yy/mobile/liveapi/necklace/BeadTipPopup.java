package com.yy.mobile.liveapi.necklace;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the host app's tip of a bead built as a {@link TipPopup}: the subclass makes the
 * popup in {@link #createTip()}; {@link #showDelayed(long)} shows it after a delay while the
 * bead's slot is shown.
 */
public abstract class BeadTipPopup {

    private final Bead bead;
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TipPopup tip;

    private final Runnable showTask = new Runnable() {
        @Override
        public void run() {
            if (activity == null || activity.isFinishing() || !bead.getBeadsManager().isVisible()) {
                return;
            }
            if (tip == null) {
                tip = createTip();
            }
            tip.show();
        }
    };

    protected BeadTipPopup(Bead bead, Activity activity) {
        this.bead = bead;
        this.activity = activity;
    }

    public abstract TipPopup createTip();

    public void showDelayed(long delayMs) {
        handler.removeCallbacks(showTask);
        handler.postDelayed(showTask, delayMs);
    }

    public boolean isShowing() {
        return tip != null && tip.isShowing();
    }

    public void dismiss() {
        handler.removeCallbacks(showTask);
        if (tip != null) {
            tip.dismiss();
        }
    }
}
