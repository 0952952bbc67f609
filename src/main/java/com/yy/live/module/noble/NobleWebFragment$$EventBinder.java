/*
 * Routes bus events to a NobleWebFragment. bindEvent stores the target and subscribes the shared
 * consumer to four event types on the default EventCenter, keeping each subscription in
 * mSniperDisposableList. projectEventConsume then forwards each arriving event to the matching
 * handler method.
 */
package com.yy.live.module.noble;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.MicQueueUpdateEvent;
import com.yy.mobile.plugin.main.events.BuyNobleBroadcastEvent;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.playstatus.AudiencePlayStatusEvent;

public class NobleWebFragment$$EventBinder extends EventProxy<NobleWebFragment> {
    public void projectEventConsume(Object object) {
        // Events are dropped while the invoke flag is false. The type checks are separate ifs, so
        // an object matching several types would reach each matching handler.
        if (!invoke.get())
            return;
        if (object instanceof AudiencePlayStatusEvent) {
            ((NobleWebFragment)target).onVideoPlayStatusChanged((AudiencePlayStatusEvent)object);
        }

        if (object instanceof MicQueueUpdateEvent) {
                ((NobleWebFragment)target).updateCurrentChannelMicQueue((MicQueueUpdateEvent)object);

        }
        if (object instanceof BuyNobleBroadcastEvent) {
            ((NobleWebFragment)target).onBuyNobleBc((BuyNobleBroadcastEvent)object);
        }
        if (object instanceof JoinChannelSuccessEvent) {
            ((NobleWebFragment)target).onJoinChannelSuccess((JoinChannelSuccessEvent)object);
        }
    }
    @Override
    public void bindEvent(NobleWebFragment target) {
        // compareAndSet lets only the first call register while the flag is false; later calls
        // return without subscribing again.
        if (!invoke.compareAndSet(false, true))
            return;
        this.target = target;
        mSniperDisposableList.add(EventCenter.getDefault().register(AudiencePlayStatusEvent.class, true, false)
                        .subscribe(mProjectConsumer));
        // The two types registered with the last flag true are the ones whose handlers are marked
        // @BusEvent(sync = true).
        mSniperDisposableList.add(EventCenter.getDefault().register(MicQueueUpdateEvent.class, true, true)
                .subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventCenter.getDefault().register(BuyNobleBroadcastEvent.class, true, false)
                .subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventCenter.getDefault().register(JoinChannelSuccessEvent.class, true, true)
                .subscribe(mProjectConsumer));
    }
}
