package com.yy.mobile.liveapi.necklace;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.PopupWindow;

/**
 * Stand-in for the host app's tip of a bead described by a {@link TipConfig}: the subclass
 * describes it in {@link #onCreateTip()}; {@link #showFor(long)} shows it above its anchor for a
 * while.
 */
public abstract class BeadTip {

    private final Bead bead;
    private final Activity context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PopupWindow window;

    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    protected BeadTip(Bead bead, Activity context) {
        this.bead = bead;
        this.context = context;
    }

    protected abstract TipConfig onCreateTip();

    protected Bead getBead() {
        return bead;
    }

    /** Shows the tip for {@code durationMs}; nothing without an activity or anchor. */
    public void showFor(long durationMs) {
        if (context == null || context.isFinishing()) {
            return;
        }
        dismiss();
        TipConfig config = onCreateTip();
        if (config == null || config.anchor == null || config.contentView == null) {
            return;
        }
        ViewParent parent = config.contentView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(config.contentView);
        }
        if (config.background != 0) {
            config.contentView.setBackgroundResource(config.background);
        }
        window = new PopupWindow(config.contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.showAsDropDown(config.anchor);
        handler.postDelayed(dismissTask, durationMs);
    }

    public boolean isShowing() {
        return window != null && window.isShowing();
    }

    public void dismiss() {
        handler.removeCallbacks(dismissTask);
        if (window != null) {
            window.dismiss();
            window = null;
        }
    }
}
