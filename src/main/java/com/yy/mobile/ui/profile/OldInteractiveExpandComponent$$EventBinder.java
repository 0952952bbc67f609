/*
 * Wires OldInteractiveExpandComponent to its events. bindEvent registers ten host-bus event types
 * that all feed mProjectConsumer, plus one answer-card type on the "Live" plug-in bus that feeds
 * mPluginConsumer, and keeps every subscription in mSniperDisposableList. projectEventConsume and
 * pluginEventConsume test each arriving object against the registered types and call the matching
 * handler on target. Both consume methods do nothing while invoke is false, so delivery depends on
 * bindEvent having run first.
 */
package com.yy.mobile.ui.profile;

import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;

/**
 * Routes the bus events that {@link OldInteractiveExpandComponent} handles: events of the host bus
 * through projectEventConsume, the answer-card state of the "Live" bus through pluginEventConsume.
 */
public class OldInteractiveExpandComponent$$EventBinder extends EventProxy<OldInteractiveExpandComponent> {
    @Override
    public void bindEvent(OldInteractiveExpandComponent target) {
        // Subscribes once per bind; a repeated bind before unbinding adds nothing.
        if (invoke.compareAndSet(false, true)) {
            // target is assigned before the first subscription, so a handler reached during
            // registration already has its target.
            this.target = target;
            mSniperDisposableList.add(EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.LeaveChannelEvent.class, true, true).subscribe(mProjectConsumer));
            // GetSpeechListEvent and ChatInputSwitchEvent pass false as the third register
            // argument, unlike the other eight host events. Keep each flag as it is when moving or
            // adding a line.
            mSniperDisposableList.add(EventCenter.getDefault().register(com.duowan.mobile.entlive.events.GetSpeechListEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.ExpandBusinessEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.ChatInputSwitchEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(com.duowan.mobile.entlive.events.ForceSwitchScreenOrientationEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.MicQueueUpdateEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(com.duowan.mobile.entlive.events.ClearScreenEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.SlideRedDotEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.BasketballStateEvent.class, true, true).subscribe(mProjectConsumer));
            // The answer-card subscription is added only when the "Live" bus exists and is an
            // EventCenter. Otherwise answerCardSwitch is never reached through this binder.
            if (EventApi.getPluginBus("Live") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("Live")).register(com.garvato.core.pullperson.AnswerCardStateEventArgs.class, true, false).subscribe(mPluginConsumer));
            }
        }
    }

    @Override
    public void projectEventConsume(Object o) {
        // Every type is tested with its own if, not else-if, so an object that were an instance of
        // two listed types would reach both handlers.
        if (invoke.get()) {
            if (o instanceof com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent) {
                target.onJoinChannelSuccess((com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent) o);
            }
            if (o instanceof com.yy.mobile.plugin.main.events.LeaveChannelEvent) {
                target.leaveCurrentChannel((com.yy.mobile.plugin.main.events.LeaveChannelEvent) o);
            }
            if (o instanceof com.duowan.mobile.entlive.events.GetSpeechListEvent) {
                target.onGetSpeechList((com.duowan.mobile.entlive.events.GetSpeechListEvent) o);
            }
            if (o instanceof com.yy.mobile.plugin.main.events.ExpandBusinessEvent) {
                target.showExpandBusinessLayout((com.yy.mobile.plugin.main.events.ExpandBusinessEvent) o);
            }
            if (o instanceof com.yy.mobile.plugin.main.events.ChatInputSwitchEvent) {
                target.onChatInputSwitch((com.yy.mobile.plugin.main.events.ChatInputSwitchEvent) o);
            }
            if (o instanceof com.duowan.mobile.entlive.events.ForceSwitchScreenOrientationEvent) {
                target.onForceSwitchScreenOrientation((com.duowan.mobile.entlive.events.ForceSwitchScreenOrientationEvent) o);
            }
            if (o instanceof com.yy.mobile.plugin.main.events.MicQueueUpdateEvent) {
                target.updateCurrentChannelMicQueue((com.yy.mobile.plugin.main.events.MicQueueUpdateEvent) o);
            }
            if (o instanceof com.duowan.mobile.entlive.events.ClearScreenEvent) {
                // The handler names here do not follow the event names: ClearScreenEvent goes to
                // onSwipeLandScape and LeaveChannelEvent to leaveCurrentChannel. Search by event
                // type when tracing a handler.
                target.onSwipeLandScape((com.duowan.mobile.entlive.events.ClearScreenEvent) o);
            }
            if (o instanceof com.yy.mobile.plugin.main.events.SlideRedDotEvent) {
                target.onSwitchSlideRedDot((com.yy.mobile.plugin.main.events.SlideRedDotEvent) o);
            }
            if (o instanceof com.yy.mobile.plugin.main.events.BasketballStateEvent) {
                target.onBasketballStateChanged((com.yy.mobile.plugin.main.events.BasketballStateEvent) o);
            }
        }
    }

    @Override
    public void pluginEventConsume(Object o) {
        // Only the answer-card type is registered with mPluginConsumer, so any other object
        // reaching this method is ignored.
        if (invoke.get()) {
            if (o instanceof com.garvato.core.pullperson.AnswerCardStateEventArgs) {
                target.answerCardSwitch((com.garvato.core.pullperson.AnswerCardStateEventArgs) o);
            }
        }
    }
}
