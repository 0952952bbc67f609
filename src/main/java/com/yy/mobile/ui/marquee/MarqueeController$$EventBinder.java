/*
 * Forwards bus events to a MarqueeController. bindEvent subscribes one shared consumer to five
 * event types the first time it runs, and projectEventConsume hands each delivered event to the
 * matching handler on the stored target. The invoke flag ties the two together: binding sets it,
 * and while it is false delivered events are dropped.
 */
package com.yy.mobile.ui.marquee;

import com.duowan.mobile.entlive.events.PkStartEvent;
import com.duowan.mobile.entlive.events.PkStopEvent;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.BasketballStateEvent;
import com.yy.mobile.plugin.main.events.SongChooseSeatEvent;

public class MarqueeController$$EventBinder extends EventProxy<MarqueeController> {
    @Override
    public void bindEvent(MarqueeController  target) {
        // compareAndSet lets only the first call store the target and register, so a second
        // bindEvent cannot add duplicate subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getDefault().register(PkStartEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(PkStopEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(BasketballStateEvent.class, true, true).subscribe(mProjectConsumer));
            // Unlike the other four registrations, this one passes false as the third argument to
            // register.
            mSniperDisposableList.add(EventCenter.getDefault().register(JoinChannelSuccessEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(SongChooseSeatEvent.class, true, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            // These are independent ifs rather than else-if, so an object matching several of
            // these types reaches each matching handler.
            if (event instanceof PkStartEvent) {
                ((MarqueeController) target).onPKStart((PkStartEvent) event);
            }
            if (event instanceof PkStopEvent) {
                ((MarqueeController) target).onPKStop((PkStopEvent) event);
            }
            if (event instanceof BasketballStateEvent) {
                ((MarqueeController) target).onBasketballStateChanged((BasketballStateEvent) event);
            }
            if (event instanceof JoinChannelSuccessEvent) {
                ((MarqueeController) target).onJoinChannelSuccess((JoinChannelSuccessEvent) event);
            }
            if (event instanceof SongChooseSeatEvent) {
                ((MarqueeController) target).onSongChooseSeatInfo((SongChooseSeatEvent) event);
            }
        }
    }
}
