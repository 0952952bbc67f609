/*
 * Routes bus events to a PKController. bindEvent subscribes to PkStartEvent and PkSendGiftEvent
 * and stores the disposables, and projectEventConsume sends each delivered event to the matching
 * controller method.
 */
package com.yy.live.module.pk;

import com.duowan.mobile.entlive.events.PkStartEvent;
import com.duowan.mobile.entlive.events.PkSendGiftEvent;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;

public class PKController$$EventBinder extends EventProxy<PKController> {
    public void projectEventConsume(Object evt) {
        // Events are dropped unless the binder is currently bound.
        if(invoke.get()) {
            if (evt instanceof PkStartEvent) {
                ((PKController)target).onPKStart((PkStartEvent)evt);
            }
            if (evt instanceof PkSendGiftEvent) {
                ((PKController)target).showPkSendGiftPopWindow((PkSendGiftEvent)evt);
            }
        }
    }

    @Override
    public void bindEvent(PKController target) {
        // compareAndSet turns a second bind into a no-op, so the subscriptions are never
        // duplicated.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getDefault().register(PkStartEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(PkSendGiftEvent.class, true, true).subscribe(mProjectConsumer));
        }
    }
}
