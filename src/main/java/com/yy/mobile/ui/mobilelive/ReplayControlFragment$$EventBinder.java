/*
 * Routes bus events to a bound ReplayControlFragment. bindEvent stores the fragment as target and
 * subscribes the shared consumer to eight event types on EventCenter. Each delivered event then
 * passes through projectEventConsume, which calls the fragment handler that matches its class.
 * Events arriving while the invoke flag is false are dropped, so the fragment only receives calls
 * between binding and unbinding.
 */
package com.yy.mobile.ui.mobilelive;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.DeleteReplayHistoriesEvent;
import com.yy.mobile.plugin.main.events.ReplayReportFinishEvent;
import com.yy.mobile.plugin.main.events.ReplayReportEvent;
import com.yy.mobile.plugin.main.events.ReplayPlayingEvent;
import com.yy.mobile.plugin.main.events.ReplayTimeChangedEvent;
import com.yy.mobile.plugin.main.events.RequestProfileEvent;
import com.yy.mobile.plugin.main.events.HideReplayControllerEvent;
import com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent;

public class ReplayControlFragment$$EventBinder extends EventProxy<ReplayControlFragment> {

    /**
     * The checks are separate ifs rather than else-ifs, so an object that is an instance of
     * several listed types would reach every matching handler, in this order.
     */
    public void projectEventConsume(Object event) {
        // Stops delivery once unbound, or before binding, even if a subscription still emits.
        if (!invoke.get()) return;

        if ((event instanceof RequestProfileEvent)) {target.onRequestProfile((RequestProfileEvent) event); }
        if ((event instanceof ReplayReportEvent)) {target.replayReport((ReplayReportEvent) event); }
        if ((event instanceof ReplayReportFinishEvent)) {target.replayReportFinish((ReplayReportFinishEvent) event); }
        if ((event instanceof ReplayTimeChangedEvent)) {target.onReplayTimeChanged((ReplayTimeChangedEvent) event); }
        if ((event instanceof ReplayPlayingEvent)) {target.onReplayPlaying((ReplayPlayingEvent) event); }
        if ((event instanceof HideReplayControllerEvent)) {target.onHideReplayController((HideReplayControllerEvent) event); }
        if ((event instanceof RequestDetailUserInfoEvent)) {target.onRequestDetailUserInfo((RequestDetailUserInfoEvent) event); }
        if ((event instanceof DeleteReplayHistoriesEvent)) {target.onDeleteMobileLiveReplayHistories((DeleteReplayHistoriesEvent) event); }
    }

    @Override
    public void bindEvent(ReplayControlFragment object) {
        // compareAndSet lets only the first call after an unbind subscribe; a repeated bindEvent
        // while bound leaves the existing subscriptions and target as they are.
        if (invoke.compareAndSet(false, true)) {
            target = object;
            // RequestProfileEvent and RequestDetailUserInfoEvent are registered with false as the
            // third argument, while the other six use true.
            mSniperDisposableList.add(EventCenter.getDefault().register(RequestProfileEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(ReplayReportEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(ReplayReportFinishEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(ReplayTimeChangedEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(ReplayPlayingEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(HideReplayControllerEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(RequestDetailUserInfoEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(DeleteReplayHistoriesEvent.class, true, true).subscribe(mProjectConsumer));
        }
    }
}
