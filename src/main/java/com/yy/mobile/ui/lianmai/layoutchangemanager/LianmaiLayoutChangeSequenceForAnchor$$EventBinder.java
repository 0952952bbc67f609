/*
 * Delivers bus events to a LianmaiLayoutChangeSequenceForAnchor. bindEvent, on its first call
 * only, stores the target and subscribes mProjectConsumer to the play-status, live-start and
 * live-stop events. projectEventConsume routes each incoming object by type to the target's
 * handler.
 */
package com.yy.mobile.ui.lianmai.layoutchangemanager;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.LianMaiLiveStartEvent;
import com.yy.mobile.plugin.main.events.LianMaiLiveStopEvent;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.playstatus.AudiencePlayStatusEvent;

public class LianmaiLayoutChangeSequenceForAnchor$$EventBinder extends EventProxy<LianmaiLayoutChangeSequenceForAnchor> {

    public LianmaiLayoutChangeSequenceForAnchor$$EventBinder () {
    } 

    public void projectEventConsume(Object o) {
        // Objects arriving while invoke is false are ignored.
        if(invoke.get()){
            if (o instanceof AudiencePlayStatusEvent) {
                ((LianmaiLayoutChangeSequenceForAnchor)target).onAudiencePlayStatusChange((AudiencePlayStatusEvent)o);
            }
            if (o instanceof LianMaiLiveStartEvent) {
                ((LianmaiLayoutChangeSequenceForAnchor)target).onLianMaiLiveStart((LianMaiLiveStartEvent)o);
            }
            if (o instanceof LianMaiLiveStopEvent) {
                ((LianmaiLayoutChangeSequenceForAnchor)target).onLianMaiLiveStop((LianMaiLiveStopEvent)o);
            }
        }
    }

    @Override
    public void bindEvent(LianmaiLayoutChangeSequenceForAnchor target) {
        // compareAndSet keeps repeated bindEvent calls from adding duplicate subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            // Its third register argument is false while the other two are true; this matches the
            // target, where onAudiencePlayStatusChange is the one handler without sync = true.
            mSniperDisposableList.add(EventCenter.getDefault().register(AudiencePlayStatusEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(LianMaiLiveStartEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(LianMaiLiveStopEvent.class, true, true).subscribe(mProjectConsumer));
        }
    } 

}
