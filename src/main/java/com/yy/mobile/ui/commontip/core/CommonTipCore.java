package com.yy.mobile.ui.commontip.core;

import com.duowan.mobile.entlive.events.CommonTipBroadcastEvent;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;

import io.reactivex.disposables.Disposable;

/**
 * Keeps the latest common tip broadcast in the room, so that a tip bar that comes up later can
 * still show it. The core listens on the plug-in bus from the time it is created.
 */
public class CommonTipCore implements EventCompat {

    /**
     * Volatile: the bus callback writes it, and readers on other threads see the latest tip
     * without the lock.
     */
    private volatile CommonTipInfo commonTipInfo;
    private Disposable subscription;

    @Override
    public synchronized void onEventBind() {
        // A second bind keeps the first subscription instead of registering twice.
        if (subscription == null) {
            subscription = PluginBus.INSTANCE.get().register(CommonTipBroadcastEvent.class, false, true)
                    .subscribe(event -> commonTipInfo = event.tipInfo);
        }
    }

    @Override
    public synchronized void onEventUnBind() {
        // Unbinding keeps the last tip; only the next broadcast replaces it.
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
    }

    /** The latest tip broadcast, or null before any. */
    public CommonTipInfo getCommonTipInfo() {
        return commonTipInfo;
    }
}
