/*
 * Routes bus events to a BigWinnerComponent. bindEvent subscribes the inherited consumers to five
 * game event types on the default EventCenter and, when the named plugin bus exists as an
 * EventCenter, to the seat animation event. Each subscription is kept in mSniperDisposableList.
 * projectEventConsume and pluginEventConsume then pass each arriving object to the component
 * handler that matches its type. Dispatch only happens while the invoke flag is true.
 */
package com.yy.mobile.ui.turntable.v2.bigwinner;

import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.ui.turntable.bigwinner.event.GameActionResultEvent;
import com.yy.mobile.ui.turntable.bigwinner.event.GameStatusEvent;
import com.yy.mobile.ui.turntable.bigwinner.event.SeatInfoEvent;
import com.yy.mobile.ui.turntable.bigwinner.event.WatchRecordEvent;
import com.yy.mobile.ui.turntable.bigwinner.event.WinnerResultEvent;
import com.yy.mobile.ui.turntable.v2.event.BigWinnerSeatAnimEventArgs;

/**
 * <p>Binding class for event and method.</p>
 */
public class BigWinnerComponent$$EventBinder extends EventProxy<BigWinnerComponent> {

    @Override
    public void bindEvent(BigWinnerComponent target) {
        // compareAndSet lets only the first call subscribe while invoke stays true, so calling
        // bindEvent again on the reused binder adds no duplicate subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getDefault().register(GameStatusEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(SeatInfoEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(GameActionResultEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(WinnerResultEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(WatchRecordEvent.class, true, false).subscribe(mProjectConsumer));
            // If the plugin bus is absent or is not an EventCenter, the seat animation event is
            // never subscribed and onSeatLotteryAnim never runs.
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter)
            mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(BigWinnerSeatAnimEventArgs.class, true, false).subscribe(mPluginConsumer));
        }
    }

    public void projectEventConsume(Object arg) {
        if(invoke.get()){
            // These are separate if checks, not else-if, so an object matching several types
            // reaches every matching handler.
            if (arg instanceof GameStatusEvent) {
                target.onGameStatusChanged((GameStatusEvent) arg);
            }
            if (arg instanceof SeatInfoEvent) {
                target.onUpdateSeatInfo((SeatInfoEvent) arg);
            }
            if (arg instanceof GameActionResultEvent) {
                target.onGameActionResult((GameActionResultEvent) arg);
            }
            if (arg instanceof WinnerResultEvent) {
                target.onWinnerResultNotify((WinnerResultEvent) arg);
            }
            if (arg instanceof WatchRecordEvent) {
                target.onWatchRecordRsp((WatchRecordEvent) arg);
            }
        }
    }

    public void pluginEventConsume(Object arg) {
        if(invoke.get()){
            if (arg instanceof BigWinnerSeatAnimEventArgs) {
                target.onSeatLotteryAnim((BigWinnerSeatAnimEventArgs) arg);
            }
        }
    }
}
