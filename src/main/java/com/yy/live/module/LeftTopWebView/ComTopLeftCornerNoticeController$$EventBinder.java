/*
 * Routes bus events to a bound ComTopLeftCornerNoticeController. bindEvent stores the target,
 * subscribes the inherited mProjectConsumer to the left-corner broadcast, leave-channel and
 * plugin-state events, and keeps each Disposable in mSniperDisposableList. projectEventConsume
 * checks the shared invoke flag, then hands each event to the controller method that matches its
 * type.
 */
package com.yy.live.module.LeftTopWebView;

import com.duowan.mobile.entlive.events.CommonLeftBcEvent;
import com.duowan.mobile.entlive.events.PluginStateEvent;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;

/**
 * Generate Code，Please do not modify！
 * target class:com.yy.live.module.LeftTopWebView.ComTopLeftCornerNoticeController
 */
public class ComTopLeftCornerNoticeController$$EventBinder extends EventProxy<ComTopLeftCornerNoticeController> {

    @Override
    public void projectEventConsume(Object event) {
        // While invoke is false, every event is dropped, including any that arrives before
        // bindEvent has run.
        if (invoke.get()) {
            // These are independent ifs, not else-ifs, so an event that is an instance of more
            // than one of these types reaches each matching handler.
            if (event instanceof CommonLeftBcEvent) {
                ((ComTopLeftCornerNoticeController) target).onCommonLeftBc((CommonLeftBcEvent) event);
            }
            if (event instanceof LeaveChannelEvent) {
                ((ComTopLeftCornerNoticeController) target).leaveCurrentChannel((LeaveChannelEvent) event);
            }
            if (event instanceof PluginStateEvent) {
                ((ComTopLeftCornerNoticeController) target).onPluginStateChange((PluginStateEvent) event);
            }
        }
    }

    @Override
    public void bindEvent(ComTopLeftCornerNoticeController target) {
        // compareAndSet makes binding one-shot; a second call while bound keeps the first target.
        if (invoke.compareAndSet(false, true)) {
            // The target is set before any subscription exists, so every event delivered through
            // these subscriptions finds it set.
            this.target = target;
            // All three handlers are sync=true handlers of the host bus.
            mSniperDisposableList.add(EventCenter.getDefault().register(CommonLeftBcEvent.class, true, true).subscribe(mProjectConsumer));
            // Each Disposable is kept in the list so that the three subscriptions can be disposed
            // together later.
            mSniperDisposableList.add(EventCenter.getDefault().register(LeaveChannelEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(PluginStateEvent.class, true, true).subscribe(mProjectConsumer));
        }
    }
}
