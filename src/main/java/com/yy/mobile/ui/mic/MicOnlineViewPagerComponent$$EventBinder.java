/*
 * Connects MicOrderClickEvent from EventCenter to a MicOnlineViewPagerComponent. bindEvent records
 * the owner and subscribes once. projectEventConsume forwards matching events to
 * notifyMicOrderComponentOnClickEvent while the binder is bound.
 */
package com.yy.mobile.ui.mic;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.MicOrderClickEvent;

public class MicOnlineViewPagerComponent$$EventBinder extends EventProxy<MicOnlineViewPagerComponent> {
    @Override
    public void projectEventConsume(Object tar) {

        // Objects of any other type, and any event arriving while unbound, are silently ignored.
        if (invoke.get()) {
            if(tar instanceof MicOrderClickEvent) {
                ((MicOnlineViewPagerComponent) target).notifyMicOrderComponentOnClickEvent((MicOrderClickEvent) tar);
                return;
            }

        }
    }

    @Override
    public void bindEvent(com.yy.mobile.ui.mic.MicOnlineViewPagerComponent owner) {
        if (invoke.compareAndSet(false, true)) {
            target = owner;
            mSniperDisposableList.add(EventCenter.getDefault().register(MicOrderClickEvent.class, true, true).subscribe(mProjectConsumer));

        }

    }
}
