/*
 * Forwards TreasureGroupInfoEvent objects to a TreasureProfileCard. bindEvent is guarded by
 * compareAndSet on invoke, so it stores the card and adds one event-center subscription only when
 * the binder is not already bound. projectEventConsume passes an event to the card's handler only
 * while invoke is true, and ignores objects of other types.
 */
package com.yy.live.module.treasure;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.TreasureGroupInfoEvent;

/**
 *
 * sniper 生成的绑定与解绑EventBinder: 负责管理 TreasureGroupInfoEvent 事件的订阅和解除订阅。
 */
public class TreasureProfileCard$$EventBinder extends EventProxy<TreasureProfileCard> {

    public void projectEventConsume(Object o) {
        if (invoke.get()) {
            if (o instanceof TreasureGroupInfoEvent) {
                ((TreasureProfileCard) (target)).onQueryTreasureGroupInfo(
                        (TreasureGroupInfoEvent) o);
                    return;
            }
        }
    }

    @Override
    public void bindEvent(TreasureProfileCard target) {
        if (invoke.compareAndSet(false, true)) {
            this.target = target;

            mSniperDisposableList.add(EventCenter.getDefault().register(TreasureGroupInfoEvent.class, true, false)
                    .subscribe(mProjectConsumer));
        }
    }
}
