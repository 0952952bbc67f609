/*
 * Routes bus events to a GiftIconViewController. bindEvent subscribes once to channel-info updates
 * and gift-icon-created events, and both feed one shared consumer. projectEventConsume forwards
 * each event to the matching controller method, but only while the bound flag is true.
 */
package com.yy.live.module.giftmodule;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.ChannelInfoUpdateEvent;
import com.yy.mobile.plugin.main.events.GiftIconCreatedEvent;

public class GiftIconViewController$$EventBinder extends EventProxy<GiftIconViewController> {

    public void projectEventConsume(Object event) {
        if ((invoke.get())) {
            if (event instanceof ChannelInfoUpdateEvent) {
                (target).updateCurrentChannelInfo((ChannelInfoUpdateEvent) (event));
            }
            if (event instanceof GiftIconCreatedEvent) {
                (target).onGiftIconCreated((GiftIconCreatedEvent) (event));
            }
        }
    }

    @Override
    public void bindEvent(GiftIconViewController targets) {
        // compareAndSet turns repeated bindEvent calls into no-ops while the flag stays true, so
        // the two subscriptions are not added twice.
        if (invoke.compareAndSet(false, true)) {
            this.target = targets;
            mSniperDisposableList.add(EventCenter.getDefault().register(ChannelInfoUpdateEvent.class, true, false)
            .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(GiftIconCreatedEvent.class, true, true).subscribe(mProjectConsumer));
        }
    }
}
