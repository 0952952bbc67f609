/*
 * Forwards TreasureGroupInfoEvent from the EventCenter to
 * TreasureGuideFragment.onQueryTreasureGroupInfo. bindEvent registers once while invoke is false,
 * and projectEventConsume drops events until that has happened.
 */
package com.yy.live.module.treasure;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.TreasureGroupInfoEvent;

public class TreasureGuideFragment$$EventBinder extends EventProxy<TreasureGuideFragment>{
    @Override
    public void projectEventConsume(Object event){
        if (!invoke.get()) {
            return;
        }
        if (event instanceof TreasureGroupInfoEvent) {
            ((TreasureGuideFragment) target).onQueryTreasureGroupInfo((TreasureGroupInfoEvent) event);
        }
    }

    @Override
    public void bindEvent(TreasureGuideFragment target){
        // Only the first bind on an unbound proxy stores the target and subscribes.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getDefault().register(TreasureGroupInfoEvent.class, true, false).subscribe(mProjectConsumer));
        }
    }
}
