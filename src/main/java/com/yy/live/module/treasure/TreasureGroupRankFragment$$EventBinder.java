/*
 * Forwards event-bus events to a TreasureGroupRankFragment. bindEvent stores the fragment and
 * subscribes the shared consumer to login-success, rank-info and rank-error events, keeping each
 * subscription in mSniperDisposableList. projectEventConsume then type-checks each incoming event
 * and calls the matching fragment handler.
 */
package com.yy.live.module.treasure;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.LoginSucceedEvent;
import com.yy.mobile.plugin.main.events.TreasureGroupRankErrorEvent;
import com.yy.mobile.plugin.main.events.TreasureGroupRankInfoEvent;

public class TreasureGroupRankFragment$$EventBinder extends EventProxy<TreasureGroupRankFragment>{
    @Override
    public void projectEventConsume(Object event){
        // Events that arrive while invoke is false are dropped; bindEvent is what sets it to true.
        if (!invoke.get()) {
            return;
        }
        if (event instanceof LoginSucceedEvent) {
            ((TreasureGroupRankFragment) target).onLoginSucceed((LoginSucceedEvent) event);
        }
        if (event instanceof TreasureGroupRankInfoEvent) {
            ((TreasureGroupRankFragment) target).onQueryTreasureGroupRankInfo((TreasureGroupRankInfoEvent) event);
        }
        if (event instanceof TreasureGroupRankErrorEvent) {
            ((TreasureGroupRankFragment) target).onQueryTreasureGroupRankInfoError((TreasureGroupRankErrorEvent) event);
        }
    }

    @Override
    public void bindEvent(TreasureGroupRankFragment target){
        // compareAndSet lets only the first call on an unbound proxy store the target and
        // register, so a repeated bindEvent while bound adds no duplicate subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getDefault().register(LoginSucceedEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(TreasureGroupRankInfoEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(TreasureGroupRankErrorEvent.class, true, false).subscribe(mProjectConsumer));
        }
    }
}
