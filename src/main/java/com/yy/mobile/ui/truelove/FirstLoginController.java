package com.yy.mobile.ui.truelove;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;

/**
 * The tip for the viewer's first true-love sign-in of the day, with the points it earned. It is
 * put up through the module's handler, after the sign-in answer has been handled.
 */
public class FirstLoginController {
    private static final long SHOW_MS = 5000L;

    private final TreasureTipView tip = new TreasureTipView();
    private final Handler handler;

    public FirstLoginController(Activity activity, ViewGroup container, Handler handler) {
        this.handler = handler;
        tip.attach(activity);
        // The tip is attached and created once here and reused by every show.
        tip.create(null, container);
    }

    /** Shows the sign-in tip with the points earned ({@code show}), or takes it down. */
    public void show(boolean show, final String points) {
        if (!show) {
            tip.hide();
            return;
        }
        // Posted to the module's handler so it runs after the work already queued there.
        handler.post(new Runnable() {
            @Override
            public void run() {
                tip.showText("珍爱团今日首次签到成功，积分+" + points, SHOW_MS);
            }
        });
    }

    public void destroy() {
        // Pending shows are dropped before the tip is destroyed, so none of them runs on a
        // destroyed tip.
        handler.removeCallbacksAndMessages(null);
        tip.destroy();
    }
}
