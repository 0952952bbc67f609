/*
 * Routes bus events to the gift component controller that owns this binder. bindEvent stores the
 * target and subscribes one shared consumer to ten event classes on the default EventCenter. It
 * keeps each subscription in mSniperDisposableList. Every event then reaches projectEventConsume,
 * which tests its type and calls the matching handler method on the target. Both methods depend on
 * the invoke flag: binding only succeeds while it is false, and dispatch only happens while it is
 * true.
 */
package com.yy.mobile.ui.streamlight;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.event.video.MediaVideoViewSiteEvent;
import com.yy.mobile.liveapi.commonnotice.event.CommonNoticeEvent;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.ChatInputSwitchEvent;
import com.yy.mobile.plugin.main.events.ClickSmallComboEvent;
import com.yy.mobile.plugin.main.events.GiftUICreatedEvent;
import com.yy.mobile.plugin.main.events.GiftUIHideEvent;
import com.yy.mobile.plugin.main.events.GiftUIShowEvent;
import com.garvato.core.topbc.BcVisibilityEvent;

/**
 * Typed to GiftComponentController, so target can be cast to it directly when dispatching.
 */
public class GiftComponentController$$EventBinder extends EventProxy<GiftComponentController> {

    /**
     * Events that arrive after invoke is cleared are dropped silently.
     */
    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            // The checks are separate ifs, not else-if, so an object that is an instance of
            // several listed types reaches every matching handler, in this order.
            if (event instanceof ChatInputSwitchEvent) {
                ((GiftComponentController) target).onChatInputSwitch((ChatInputSwitchEvent) event);
            }
            if (event instanceof GiftUIShowEvent) {
                ((GiftComponentController) target).onGiftUIShow((GiftUIShowEvent) event);
            }
            if (event instanceof GiftUICreatedEvent) {
                ((GiftComponentController) target).onGiftUICreated((GiftUICreatedEvent) event);
            }
            if (event instanceof GiftUIHideEvent) {
                ((GiftComponentController) target).onGiftUIHide((GiftUIHideEvent) event);
            }
            if (event instanceof JoinChannelSuccessEvent) {
                ((GiftComponentController) target).onJoinChannelSuccess((JoinChannelSuccessEvent) event);
            }
            // LeaveChannelEvent is routed to leaveCurrentChannel, whose name does not follow the
            // on-prefix pattern.
            if (event instanceof LeaveChannelEvent) {
                ((GiftComponentController) target).leaveCurrentChannel((LeaveChannelEvent) event);
            }
            if (event instanceof MediaVideoViewSiteEvent) {
                ((GiftComponentController) target).onMediaVideoModeChange((MediaVideoViewSiteEvent) event);
            }
            if (event instanceof ClickSmallComboEvent) {
                ((GiftComponentController) target).onClickSmallCombo((ClickSmallComboEvent) event);
            }
            if (event instanceof CommonNoticeEvent) {
                ((GiftComponentController) target).commonNoticeEvents((CommonNoticeEvent) event);
            }
            if (event instanceof BcVisibilityEvent) {
                ((GiftComponentController) target).onBcVisibilityChanged((BcVisibilityEvent) event);

            }
        }
    }

    @Override
    public void bindEvent(GiftComponentController targetIn) {
        // compareAndSet makes binding happen once: a second call while already bound registers
        // nothing and keeps the first target.
        if (invoke.compareAndSet(false, true)) {

            // Stored before any subscription exists, so no event can be dispatched to a null
            // target.
            target = targetIn;

            //** event binding for method : onChatInputSwitch**//
            mSniperDisposableList.add(EventCenter.getDefault().register(ChatInputSwitchEvent.class, true, false).subscribe(mProjectConsumer));
            //** event binding for method : onGiftUIShow**//
            mSniperDisposableList.add(EventCenter.getDefault().register(GiftUIShowEvent.class, true, true).subscribe(mProjectConsumer));
            //** event binding for method : onGiftUICreated**//
            mSniperDisposableList.add(EventCenter.getDefault().register(GiftUICreatedEvent.class, true, true).subscribe(mProjectConsumer));
            //** event binding for method : onGiftUIHide**//
            mSniperDisposableList.add(EventCenter.getDefault().register(GiftUIHideEvent.class, true, true).subscribe(mProjectConsumer));
            //** event binding for method : onJoinChannelSuccess**//
            mSniperDisposableList.add(EventCenter.getDefault().register(JoinChannelSuccessEvent.class, true, true).subscribe(mProjectConsumer));
            //** event binding for method : leaveCurrentChannel**//
            mSniperDisposableList.add(EventCenter.getDefault().register(LeaveChannelEvent.class, true, true).subscribe(mProjectConsumer));
            //** event binding for method : onMediaVideoModeChange**//
            mSniperDisposableList.add(EventCenter.getDefault().register(MediaVideoViewSiteEvent.class, true, true).subscribe(mProjectConsumer));
            //** event binding for method : onClickSmallCombo**//
            mSniperDisposableList.add(EventCenter.getDefault().register(ClickSmallComboEvent.class, true, true).subscribe(mProjectConsumer));
            //** event binding for method : commonNoticeEvents**//
            mSniperDisposableList.add(EventCenter.getDefault().register(CommonNoticeEvent.class, true, false).subscribe(mProjectConsumer));
            //** event binding for method : onBcVisibilityChanged**//
            mSniperDisposableList.add(EventCenter.getDefault().register(BcVisibilityEvent.class, true, false).subscribe(mProjectConsumer));

        }

    }
}
