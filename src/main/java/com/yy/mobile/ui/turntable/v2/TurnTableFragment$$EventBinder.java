/*
 * Routes bus events to a TurnTableFragment through two consumers. bindEvent runs once, guarded by
 * compareAndSet on invoke. It subscribes mProjectConsumer to four event types on the default
 * EventCenter. When a bus named plugin_pluginunionlive exists and is an EventCenter, it also
 * subscribes mPluginConsumer to LotteryEvent on that bus. projectEventConsume and
 * pluginEventConsume test each event's type and call the matching fragment handler while invoke is
 * true.
 */
package com.yy.mobile.ui.turntable.v2;

import com.duowan.mobile.entlive.events.LotteryEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.FastTimesEvent;
import com.yy.mobile.plugin.main.events.WinBroadcastEvent;
import com.yy.mobile.ui.turntable.bigwinner.event.LuckyLotteryDataEvent;
import com.yy.mobile.ui.turntable.v2.event.TurnTableCommonEvent;

public class TurnTableFragment$$EventBinder extends EventProxy<TurnTableFragment> {

    /**
     * Handles LotteryEvent, the only type subscribed on the plugin bus.
     */
    public void pluginEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof LotteryEvent) {
                ((TurnTableFragment) target).onLotteryReceiver((LotteryEvent) event);
            }
        }
    }

    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof WinBroadcastEvent) {
                ((TurnTableFragment) target).onQueryTurnTableWinBroadcastReceiver((WinBroadcastEvent) event);
            }
            if (event instanceof TurnTableCommonEvent) {
                ((TurnTableFragment) target).onTurnTableReceiverEvent((TurnTableCommonEvent) event);
            }
            if (event instanceof LuckyLotteryDataEvent) {
                ((TurnTableFragment) target).onLuckyLotteryRealTimeData((LuckyLotteryDataEvent) event);
            }
            if (event instanceof FastTimesEvent) {
                ((TurnTableFragment) target).onFastTimesReceiver((FastTimesEvent) event);
            }
        }
    }


    @Override
    public void bindEvent(TurnTableFragment target) {
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;
            // WinBroadcastEvent and FastTimesEvent are registered with true as the third argument,
            // unlike the other two types.
            mSniperDisposableList.add(EventCenter.getDefault().register(WinBroadcastEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(TurnTableCommonEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(LuckyLotteryDataEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(FastTimesEvent.class, true, true).subscribe(mProjectConsumer));

            // If that plugin bus is absent or is not an EventCenter, LotteryEvent is never
            // subscribed, and this binder never calls onLotteryReceiver.
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null
                    && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(LotteryEvent.class, true, false).subscribe(mPluginConsumer));
            }
        }
    }
}
