/*
 * Routes bus events to the handlers of a BaseSecondVideoInfoComponent. bindEvent saves the
 * component as target and subscribes one shared consumer to nine event types from EventCenter,
 * keeping each subscription in mSniperDisposableList. That consumer is assumed to feed
 * projectEventConsume, which casts each event to its type and calls the matching handler. Nothing
 * is dispatched unless the invoke flag was set by an earlier bindEvent.
 */
package com.yy.mobile.ui.programinfo;

import com.duowan.mobile.entlive.events.ClearScreenEvent;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.BookAnchorBatchResultEvent;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.AudioModeSwitchEvent;
import com.yy.mobile.plugin.main.events.SubscribeResultEvent;
import com.yy.mobile.plugin.main.events.UnSubscribeResultEvent;
import com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.streamcompat.VideoStreamSizeChangeEvent;

public class BaseSecondVideoInfoComponent$$EventBinder extends EventProxy<BaseSecondVideoInfoComponent> {
    /**
     * Each type check is its own if rather than an else-if, so an event that is an instance of
     * several listed types would reach every matching handler, in the order written here.
     */
    public void projectEventConsume(Object event) {
        // Events that arrive before bindEvent, or after invoke is cleared again, are dropped here,
        // so the target is never called while unbound.
        if (invoke.get()) {
            if (event instanceof RequestDetailUserInfoEvent) {
                ((BaseSecondVideoInfoComponent)target).onRequestDetailUserInfo((RequestDetailUserInfoEvent)event);
            }
            if (event instanceof BookAnchorBatchResultEvent) {
                ((BaseSecondVideoInfoComponent)target).onQueryBookAnchorBatchResult((BookAnchorBatchResultEvent)event);
            }
            if (event instanceof SubscribeResultEvent) {
                ((BaseSecondVideoInfoComponent)target).onSubscribeResult((SubscribeResultEvent)event);
            }
            if (event instanceof UnSubscribeResultEvent) {
                ((BaseSecondVideoInfoComponent)target).onUnSubscribeResult((UnSubscribeResultEvent)event);
            }
            if (event instanceof VideoStreamSizeChangeEvent) {
                ((BaseSecondVideoInfoComponent)target).onVideoStreamSizeChanged((VideoStreamSizeChangeEvent)event);
            }
            if (event instanceof AudioModeSwitchEvent) {
                ((BaseSecondVideoInfoComponent)target).onVideoAudioModeSwitch((AudioModeSwitchEvent)event);
            }
            if (event instanceof ClearScreenEvent) {
                ((BaseSecondVideoInfoComponent)target).onSwipeLandScape((ClearScreenEvent)event);
            }
            if (event instanceof LeaveChannelEvent) {
                ((BaseSecondVideoInfoComponent)target).leaveCurrentChannel((LeaveChannelEvent)event);
            }
            if (event instanceof JoinChannelSuccessEvent) {
                ((BaseSecondVideoInfoComponent)target).onJoinChannelSuccess((JoinChannelSuccessEvent)event);
            }
        }
    }

    @Override
    public void bindEvent(BaseSecondVideoInfoComponent target) {
        // compareAndSet makes only the first call register; repeated calls leave target and the
        // subscriptions untouched until invoke is false again.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getDefault().register(RequestDetailUserInfoEvent.class, true, false).subscribe(mProjectConsumer));
            // The third argument is true for exactly the four events whose handlers are marked
            // @BusEvent(sync = true) in the component: this one, ClearScreenEvent,
            // LeaveChannelEvent and JoinChannelSuccessEvent.
            mSniperDisposableList.add(EventCenter.getDefault().register(BookAnchorBatchResultEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(SubscribeResultEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(UnSubscribeResultEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(VideoStreamSizeChangeEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(AudioModeSwitchEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(ClearScreenEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(LeaveChannelEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(JoinChannelSuccessEvent.class, true, true).subscribe(mProjectConsumer));
        }
    }
}
