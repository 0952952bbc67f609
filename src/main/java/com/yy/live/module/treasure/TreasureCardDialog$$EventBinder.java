/*
 * Connects a TreasureCardDialog to the event center so that each RequestDetailUserInfoEvent
 * reaches its onRequestDetailUserInfo. The shared invoke flag gates both the one-time registration
 * in bindEvent and the forwarding in projectEventConsume.
 */
package com.yy.live.module.treasure;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent;

public class TreasureCardDialog$$EventBinder extends EventProxy<TreasureCardDialog> {
    public TreasureCardDialog$$EventBinder() {
    }

    public void projectEventConsume(Object event) {
        if((this.invoke.get()) && event instanceof RequestDetailUserInfoEvent) {
            ((TreasureCardDialog)this.target).onRequestDetailUserInfo((RequestDetailUserInfoEvent)event);
        }

    }

    @Override
    public void bindEvent(TreasureCardDialog object) {
        // compareAndSet lets only a call that finds invoke false store the target and subscribe,
        // so repeated bindEvent calls add no duplicate subscriptions.
        if(this.invoke.compareAndSet(false, true)) {
            this.target = object;
            this.mSniperDisposableList.add(EventCenter.getDefault().register(RequestDetailUserInfoEvent.class, true, false).subscribe(this.mProjectConsumer));
        }

    }
}
