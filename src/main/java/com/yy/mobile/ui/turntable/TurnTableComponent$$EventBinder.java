/*
 * Delivers bus events to the matching TurnTableComponent handlers. bindEvent subscribes the
 * project consumer to ten event types on the default EventCenter. It also subscribes the plugin
 * consumer to LotteryEvent on the named plugin bus when that bus exists. Each subscription is kept
 * in mSniperDisposableList. Both consumers pass events on only while invoke is true, and bindEvent
 * sets that flag at most once per binder.
 */
package com.yy.mobile.ui.turntable;

import com.duowan.mobile.entlive.events.LotteryEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.ConnectivityChangeEvent;
import com.yy.mobile.plugin.main.events.FastTimesEvent;
import com.yy.mobile.plugin.main.events.JsCallCloseWebEvent;
import com.yy.mobile.plugin.main.events.KickOffEvent;
import com.yy.mobile.plugin.main.events.LeaveTurnTableEvent;
import com.yy.mobile.plugin.main.events.QueryPropsListEvent;
import com.yy.mobile.plugin.main.events.RedDiamondAmountEvent;
import com.yy.mobile.plugin.main.events.ShortCutPayEvent;
import com.yy.mobile.plugin.main.events.UpdateLotteryEvent;
import com.yy.mobile.plugin.main.events.WinBroadcastEvent;

/**
 * Binder for TurnTableComponent. It uses the main project bus and also, when one is present, the
 * bus of the plugin named plugin_pluginunionlive (for LotteryEvent).
 */
public class TurnTableComponent$$EventBinder extends EventProxy<TurnTableComponent> {

    /**
     * Receives only what the plugin bus subscription delivers, which is LotteryEvent.
     */
    public void pluginEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof LotteryEvent) {
                ((TurnTableComponent) target).onLottery((LotteryEvent) event);
            }
        }
    }

    /**
     * Each type test is a separate if, and each one calls the handler for that event class on
     * target.
     */
    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof QueryPropsListEvent) {
                ((TurnTableComponent) target).onQueryTurnTablePropsList((QueryPropsListEvent) event);
            }
            if (event instanceof FastTimesEvent) {
                ((TurnTableComponent) target).onFastTimes((FastTimesEvent) event);
            }
            if (event instanceof RedDiamondAmountEvent) {
                ((TurnTableComponent) target).onQueryRedDiamondAmount((RedDiamondAmountEvent) event);
            }
            if (event instanceof JsCallCloseWebEvent) {
                ((TurnTableComponent) target).onJsCallCloseWeb((JsCallCloseWebEvent) event);
            }
            if (event instanceof LeaveTurnTableEvent) {
                ((TurnTableComponent) target).onLeaveTurnTable((LeaveTurnTableEvent) event);
            }
            if (event instanceof UpdateLotteryEvent) {
                ((TurnTableComponent) target).onUpdateLottery((UpdateLotteryEvent) event);
            }
            if (event instanceof KickOffEvent) {
                ((TurnTableComponent) target).onKickOff((KickOffEvent) event);
            }
            if (event instanceof WinBroadcastEvent) {
                ((TurnTableComponent) target).onQueryTurnTableWinBroadcast((WinBroadcastEvent) event);
            }
            if (event instanceof ConnectivityChangeEvent) {
                ((TurnTableComponent) target).onConnectivityChange((ConnectivityChangeEvent) event);
            }
            if (event instanceof ShortCutPayEvent) {
                ((TurnTableComponent) target).refreshWebByShortCutPay((ShortCutPayEvent) event);
            }
        }
    }

    @Override
    public void bindEvent(TurnTableComponent target) {
        // compareAndSet makes a second call do nothing while invoke is still true, so the target
        // is never subscribed twice.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;
            // sync = true handlers are registered with registerSync (third argument true).
            mSniperDisposableList.add(EventCenter.getDefault().register(QueryPropsListEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(FastTimesEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(RedDiamondAmountEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(JsCallCloseWebEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(LeaveTurnTableEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(UpdateLotteryEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(KickOffEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(WinBroadcastEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(ConnectivityChangeEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(ShortCutPayEvent.class, true, true).subscribe(mProjectConsumer));

            // The plugin bus is used only if it exists and is an EventCenter.
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null
                    && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                // This subscription feeds mPluginConsumer, so its events arrive in
                // pluginEventConsume and not in projectEventConsume.
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(LotteryEvent.class, true, false).subscribe(mPluginConsumer));
            }
        }
    }
}
