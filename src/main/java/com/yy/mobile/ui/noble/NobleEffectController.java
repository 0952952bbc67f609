/*
 * Shows noble entrances one banner at a time on a full-size layer. Entries from the plug-in bus
 * join a queue, and the oldest is drawn as soon as no banner is on screen. A delayed runnable on
 * the controller's handler later removes the banner and draws the next one. The bus callback, that
 * runnable and the lifecycle hooks all share the queue, the shown entry and the banner view.
 * Binding subscribes to the bus and unbinding disposes it; landscape and destroy cancel the
 * pending hide and drop the queue.
 */
package com.yy.mobile.ui.noble;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.NobleEnterBroadcastEvent;
import com.yy.live.module.noble.NobleIcons;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.ui.utils.AbstractViewController;
import com.yy.mobile.util.log.Logger;

import java.util.LinkedList;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * The noble entrance effect: when a noble enters the channel (the server's entry broadcast on the
 * plug-in bus), a banner with the noble's badge and nick name is shown over the room for
 * {@link #EFFECT_DURATION_MS}. Entries that arrive while one is shown wait their turn; entries in
 * landscape are not shown.
 */
public class NobleEffectController extends AbstractViewController {
    private static final String TAG = "NobleEffectController";

    /** How long one entrance banner stays on screen. */
    public static final long EFFECT_DURATION_MS = 3000;

    /**
     * Entries waiting for the screen, oldest first; showNext takes them from the head.
     */
    private final LinkedList<NobleEnterBroadcastEvent> pending = new LinkedList<>();
    /**
     * Non-null exactly while a banner is up and its hide is scheduled; onNobleEnter checks it to
     * decide whether to start drawing at once.
     */
    private NobleEnterBroadcastEvent showing;
    private View effectView;
    private Disposable enterSubscription;

    /**
     * Each showNext posts this again, so the queue drains at one banner per EFFECT_DURATION_MS;
     * once the queue is empty showing stays null and the next entry starts immediately.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideEffect();
            showNext();
        }
    };

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layer fills its parent so the banner can be centred across the room's whole width.
        RelativeLayout layer = new RelativeLayout(inflater.getContext());
        layer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return layer;
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The subscription is kept so onEventUnBind can dispose it; without that, entries would
        // keep arriving after unbind.
        enterSubscription = PluginBus.INSTANCE.get().register(NobleEnterBroadcastEvent.class, true, true)
                .subscribe(new Consumer<NobleEnterBroadcastEvent>() {
                    @Override
                    public void accept(NobleEnterBroadcastEvent event) {
                        onNobleEnter(event);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        Logger.error(TAG, "noble enter error", e);
                    }
                });
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (enterSubscription != null) {
            enterSubscription.dispose();
            enterSubscription = null;
        }
    }

    /** Queues the entry of a noble and shows it when no other entry is on screen. */
    void onNobleEnter(NobleEnterBroadcastEvent event) {
        // Entries that arrive in landscape are dropped, not queued, so they never appear after
        // turning back.
        if (event == null || isLandScape()) {
            return;
        }
        pending.add(event);
        if (showing == null) {
            showNext();
        }
    }

    /** The entry whose banner is on screen; null when none. */
    public NobleEnterBroadcastEvent getShowing() {
        return showing;
    }

    private void showNext() {
        ViewGroup layer = (ViewGroup) getView();
        // Before the view exists, entries stay queued and showing stays null, so the next entry
        // tries again.
        if (layer == null || pending.isEmpty()) {
            return;
        }
        showing = pending.poll();
        LinearLayout banner = new LinearLayout(layer.getContext());
        banner.setOrientation(LinearLayout.HORIZONTAL);
        banner.setGravity(Gravity.CENTER_VERTICAL);
        int badge = NobleIcons.getNobleIcon(showing.nobleType, NobleIcons.SIZE_57);
        // A 0 resource id means no badge for this noble type; the banner then shows only the nick.
        if (badge != 0) {
            ImageView icon = new ImageView(layer.getContext());
            icon.setImageResource(badge);
            banner.addView(icon);
        }
        TextView nick = new TextView(layer.getContext());
        nick.setText(showing.nick);
        banner.addView(nick);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layer.addView(banner, params);
        effectView = banner;
        getHandler().postDelayed(hideRunnable, EFFECT_DURATION_MS);
    }

    private void hideEffect() {
        ViewGroup layer = (ViewGroup) getView();
        if (layer != null && effectView != null) {
            layer.removeView(effectView);
        }
        // Cleared even when the layer is gone, so a later entry is not blocked.
        effectView = null;
        showing = null;
    }

    @Override
    protected void onOrientationChanged(boolean isLandscape) {
        super.onOrientationChanged(isLandscape);
        if (isLandscape) {
            // The hide is removed first; otherwise it would still run and call showNext after the
            // queue was cleared.
            getHandler().removeCallbacks(hideRunnable);
            hideEffect();
            pending.clear();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending hide so the runnable cannot touch the view after destroy.
        getHandler().removeCallbacks(hideRunnable);
        pending.clear();
        showing = null;
        effectView = null;
        super.onDestroy();
    }
}
