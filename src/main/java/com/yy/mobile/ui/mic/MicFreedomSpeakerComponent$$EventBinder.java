/*
 * Routes EventCenter events to a MicFreedomSpeakerComponent. bindEvent stores the owner and
 * subscribes one shared consumer to speaker-list and channel-info events. projectEventConsume then
 * sends each incoming object, by its runtime type, to the matching handler, but only while the
 * binder is active.
 */
package com.yy.mobile.ui.mic;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.ChannelInfoUpdateEvent;
import com.yy.mobile.plugin.main.events.MicSpeakerListEvent;

public class MicFreedomSpeakerComponent$$EventBinder extends EventProxy<MicFreedomSpeakerComponent> {
    @Override
    public void projectEventConsume(Object tar) {

        // Objects that arrive while invoke is false are dropped without reaching the component.
        if (invoke.get()) {
            if(tar instanceof MicSpeakerListEvent) {
                ((MicFreedomSpeakerComponent) target).onQueneMicSpeakerList((MicSpeakerListEvent) tar);
                return;
            }

            if(tar instanceof ChannelInfoUpdateEvent) {
                ((MicFreedomSpeakerComponent) target).updateCurrentChannelInfo((ChannelInfoUpdateEvent) tar);
                return;
            }

        }
    }

    @Override
    public void bindEvent(com.yy.mobile.ui.mic.MicFreedomSpeakerComponent owner) {
        // compareAndSet lets only the first call while unbound register subscriptions, so repeated
        // bindEvent calls cannot add duplicate subscriptions.
        if (invoke.compareAndSet(false, true)) {
            target = owner;
            // Both registrations feed the same mProjectConsumer, so the instanceof checks in
            // projectEventConsume are what separate the two event types.
            mSniperDisposableList.add(EventCenter.getDefault().register(MicSpeakerListEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(ChannelInfoUpdateEvent.class, true, false).subscribe(mProjectConsumer));

        }

    }
}
