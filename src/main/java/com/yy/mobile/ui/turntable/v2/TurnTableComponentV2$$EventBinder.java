/*
 * Routes bus events to a TurnTableComponentV2. bindEvent stores the target and subscribes
 * mProjectConsumer to six event types on the default EventCenter, keeping each subscription in
 * mSniperDisposableList. projectEventConsume tests each incoming event against those types and
 * calls the matching handler on the target. The component creates this binder in onEventBind and
 * calls unBindEvent on it in onEventUnBind.
 */
package com.yy.mobile.ui.turntable.v2;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.KickOffEvent;
import com.yy.mobile.plugin.main.events.LeaveTurnTableEvent;
import com.yy.mobile.plugin.main.events.QueryPropsListEvent;
import com.yy.mobile.plugin.main.events.UpdateLotteryEvent;
import com.yy.mobile.ui.turntable.v2.event.TurnTableCommonEvent;
import com.yy.mobile.ui.turntable.v2.event.TurnTableTabChangedEventArgs;

public class TurnTableComponentV2$$EventBinder extends EventProxy<TurnTableComponentV2> {

    public void projectEventConsume(Object event) {
        // Events are dropped while invoke is false, which is the case before bindEvent has set it.
        if(invoke.get()) {
            // These are separate if checks, not else-if, so an object that is an instance of
            // several listed types reaches each matching handler.
            if(event instanceof TurnTableCommonEvent) {
                ((TurnTableComponentV2)target).onTurnTableCommonEventReceiver((TurnTableCommonEvent)event);
            }
            if(event instanceof TurnTableTabChangedEventArgs) {
                ((TurnTableComponentV2)target).onTurnTableTabChanged((TurnTableTabChangedEventArgs)event);
            }
            if(event instanceof QueryPropsListEvent) {
                ((TurnTableComponentV2)target).onQueryTurnTablePropsList((QueryPropsListEvent)event);
            }
            if(event instanceof LeaveTurnTableEvent) {
                ((TurnTableComponentV2)target).onLeaveTurnTable((LeaveTurnTableEvent)event);
            }
            if(event instanceof KickOffEvent) {
                ((TurnTableComponentV2)target).onKickOff((KickOffEvent)event);
            }
            if(event instanceof UpdateLotteryEvent) {
                ((TurnTableComponentV2)target).onUpdateLottery((UpdateLotteryEvent)event);
            }
        }
    }


    @Override
    public void bindEvent(TurnTableComponentV2 target) {
        // compareAndSet turns a second bindEvent call into a no-op, so repeated onEventBind calls
        // never add duplicate subscriptions or replace the target.
        if(this.invoke.compareAndSet(false,true)) {
            this.target=target;
            mSniperDisposableList.add(EventCenter.getDefault().register(TurnTableCommonEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(TurnTableTabChangedEventArgs.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(QueryPropsListEvent.class, true, false).subscribe(mProjectConsumer));
            // LeaveTurnTableEvent is the only registration here whose third argument is true,
            // matching the sync = true on the component's onLeaveTurnTable handler.
            mSniperDisposableList.add(EventCenter.getDefault().register(LeaveTurnTableEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(KickOffEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(UpdateLotteryEvent.class, true, false).subscribe(mProjectConsumer));
        }
    }
}
