/*
 * Routes bus events to AnswerCardModule handlers. On its first call, while invoke is false,
 * bindEvent stores the target and subscribes seven event types. Four come from the default
 * EventCenter and go to projectEventConsume; three come from the "Live" plugin bus and go to
 * pluginEventConsume. Each consume method checks invoke, tests the event with separate instanceof
 * checks, and calls the matching handler. Every subscription is collected in
 * mSniperDisposableList.
 */
package com.yy.live.module.pullperson;

import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.ChatEmotionDismissEvent;
import com.yy.mobile.plugin.main.events.ShowChatInputEvent;
import com.yy.mobile.plugin.main.events.DismissWebDialogEvent;
import com.garvato.core.pullperson.AnswerCardEntity;
import com.garvato.core.pullperson.RefreshJsDataEvent;

public class AnswerCardModule$$EventBinder extends EventProxy<AnswerCardModule> {
    @Override
    public void bindEvent(AnswerCardModule target) {
        // The compare-and-set makes registration happen once; later calls do nothing while invoke
        // stays true, so subscriptions are never duplicated.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            // Default-bus events all share mProjectConsumer, which hands them to
            // projectEventConsume below.
            mSniperDisposableList.add(EventCenter.getDefault().register(DismissWebDialogEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(ShowChatInputEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(ChatEmotionDismissEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(LeaveChannelEvent.class, true, false).subscribe(mProjectConsumer));
            // "Live" bus events are subscribed only when that bus exists and is an EventCenter;
            // otherwise show, close, state and refresh events never reach the module.
            if (EventApi.getPluginBus("Live") != null && EventApi.getPluginBus("Live") instanceof EventCenter) {
                // Live-bus events share mPluginConsumer, which hands them to pluginEventConsume.
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("Live")).register(AnswerCardEventArgs.class, true, false).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("Live") != null && EventApi.getPluginBus("Live") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("Live")).register(AnswerCardEntity.class, true, false).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("Live") != null && EventApi.getPluginBus("Live") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("Live")).register(RefreshJsDataEvent.class, true, false).subscribe(mPluginConsumer));
            }
        }
    }

    @Override
    public void projectEventConsume(Object o) {
        // Events delivered while invoke is false are dropped, so the module gets no calls once the
        // flag is cleared.
        if (invoke.get()) {
            if (o instanceof DismissWebDialogEvent) {
                ((AnswerCardModule) target).onDismissWebDialog((DismissWebDialogEvent) o);
            }
            if (o instanceof ShowChatInputEvent) {
                ((AnswerCardModule) target).onShowChatInputBroadcast((ShowChatInputEvent) o);
            }
            if (o instanceof ChatEmotionDismissEvent) {
                ((AnswerCardModule) target).onChatEmotionComponentDismiss((ChatEmotionDismissEvent) o);
            }
            if (o instanceof LeaveChannelEvent) {
                ((AnswerCardModule) target).leaveCurrentChannel((LeaveChannelEvent) o);
            }
        }
    }

    @Override
    public void pluginEventConsume(Object o) {
        if (invoke.get()) {
            // A command from the page (show, close or hide) goes to listenJsInterface, which
            // applies its animation settings before dispatching.
            if (o instanceof AnswerCardEventArgs) {
                ((AnswerCardModule) target).listenJsInterface((AnswerCardEventArgs) o);
            }
            if (o instanceof AnswerCardEntity) {
                ((AnswerCardModule) target).onGetAnswerCardState((AnswerCardEntity) o);
            }
            // The page-refresh payload is passed on unchanged; the module turns it into a
            // javascript: call on the card's web fragment.
            if (o instanceof RefreshJsDataEvent) {
                ((AnswerCardModule) target).refreshJSWithData((RefreshJsDataEvent) o);
            }
        }
    }
}
