/*
 * Connects six event types from the default EventCenter to GiftNobleNew's handlers.
 * GiftNobleNew.onEventBind creates this binder and calls bindEvent, which subscribes the shared
 * mProjectConsumer to each event class. projectEventConsume checks the runtime type of each event
 * it receives and calls the matching handler on the stored target. The invoke flag gates both
 * subscription and dispatch.
 */
package com.yy.mobile.ui.gift;

import com.yy.android.sniper.api.event.EventProxy;

public class GiftNobleNew$$EventBinder extends EventProxy<GiftNobleNew> {
    public void projectEventConsume(Object eventId) {
        // invoke is the flag that bindEvent sets. Events arriving while it is false are dropped.
        // The checks are independent ifs rather than else-ifs, so an object matching several types
        // would reach every matching handler.
        if (invoke.get()) {
            if (eventId instanceof com.yy.mobile.plugin.main.events.LeaveChannelEvent)
                ((GiftNobleNew) target).leaveCurrentChannel((com.yy.mobile.plugin.main.events.LeaveChannelEvent) eventId);
            if (eventId instanceof com.yy.mobile.plugin.main.events.GiftUIShowEvent)
                ((GiftNobleNew) target).onGiftUIShow((com.yy.mobile.plugin.main.events.GiftUIShowEvent) eventId);
            if (eventId instanceof com.yy.mobile.plugin.main.events.GiftUIHideEvent)
                ((GiftNobleNew) target).onGiftUIHide((com.yy.mobile.plugin.main.events.GiftUIHideEvent) eventId);
            if (eventId instanceof com.yy.mobile.plugin.main.events.NobleHonourChangedEvent)
                ((GiftNobleNew) target).onNobleHonourChanged((com.yy.mobile.plugin.main.events.NobleHonourChangedEvent) eventId);
            if (eventId instanceof com.yy.mobile.plugin.main.events.NobleGrowupCardRspEvent)
                ((GiftNobleNew) target).onNobelGrowupCardRsp((com.yy.mobile.plugin.main.events.NobleGrowupCardRspEvent) eventId);
            if (eventId instanceof com.yy.mobile.plugin.main.events.DialogCloseEvent)
                ((GiftNobleNew) target).closeActWindow((com.yy.mobile.plugin.main.events.DialogCloseEvent) eventId);
        }
    }

    @Override
    public void bindEvent(GiftNobleNew target) {
        // Only the call that flips invoke from false to true subscribes anything. Any later
        // bindEvent call on the same binder registers nothing more.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            // Each register/subscribe pair yields a disposable that is kept in
            // mSniperDisposableList. All six subscriptions feed the same mProjectConsumer.
            mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault()
                    .register(com.yy.mobile.plugin.main.events.LeaveChannelEvent.class, true, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault()
                    .register(com.yy.mobile.plugin.main.events.GiftUIShowEvent.class, true, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault()
                    .register(com.yy.mobile.plugin.main.events.GiftUIHideEvent.class, true, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault()
                    .register(com.yy.mobile.plugin.main.events.NobleHonourChangedEvent.class, true, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault()
                    .register(com.yy.mobile.plugin.main.events.NobleGrowupCardRspEvent.class, true, true)
                    .subscribe(mProjectConsumer));
            // DialogCloseEvent is registered with false as its last flag. The other five event
            // types pass true there.
            mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault()
                    .register(com.yy.mobile.plugin.main.events.DialogCloseEvent.class, true, false)
                    .subscribe(mProjectConsumer));
        }
    }
}
