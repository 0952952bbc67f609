package com.yy.mobile.ui.truelove;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.yy.android.sniper.api.event.EventCompat;
import com.duowan.mobile.entlive.events.ClearScreenEvent;
import com.yy.mobile.EventCenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Keeps the room's true-love tips out of the way while the viewer has the screen cleared: the
 * tips in the tip container are hidden when the screen is cleared and shown again when the views
 * come back.
 */
public class TreasureTipController extends TreasureTipView implements EventCompat {
    private Disposable clearScreenSubscription;

    @Override
    public void create(Fragment host, ViewGroup container) {
        super.create(host, container);
        onEventBind();
    }

    @Override
    public void onEventBind() {
        // The null check lets create and a later onEventBind both call this without leaving an
        // earlier subscription running.
        if (clearScreenSubscription == null) {
            clearScreenSubscription = EventCenter.getDefault().register(ClearScreenEvent.class, true, true)
                    .subscribe(new Consumer<ClearScreenEvent>() {
                        @Override
                        public void accept(ClearScreenEvent event) {
                            onClearScreen(event);
                        }
                    });
        }
    }

    @Override
    public void onEventUnBind() {
        if (clearScreenSubscription != null) {
            clearScreenSubscription.dispose();
            // Clearing the field lets a later onEventBind subscribe again.
            clearScreenSubscription = null;
        }
    }

    /** Hides or shows the true-love tip bubbles in the container. */
    public void onClearScreen(ClearScreenEvent event) {
        // Before create there is no container, so a clear-screen event is ignored.
        if (container == null) {
            return;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            // Only bubbles tagged TIP_TAG are touched; other children of the shared container keep
            // their visibility. INVISIBLE keeps the bubble's layout space.
            if (TreasureTipView.TIP_TAG.equals(child.getTag())) {
                child.setVisibility(event.isClearScreen() ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

    @Override
    public void destroy() {
        // Unbinding first means no clear-screen event reaches the tip while it is being taken
        // down.
        onEventUnBind();
        super.destroy();
    }
}
