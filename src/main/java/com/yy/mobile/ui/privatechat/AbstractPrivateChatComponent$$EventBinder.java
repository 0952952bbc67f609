/*
 * Connects an AbstractPrivateChatComponent to two event buses. bindEvent subscribes it once and
 * keeps each subscription in mSniperDisposableList. The two consume methods then cast each
 * arriving event and call the matching handler on the bound target, but only while invoke is set.
 */
package com.yy.mobile.ui.privatechat;

import com.duowan.mobile.entlive.events.ChatFeedbackEvent;
import com.duowan.mobile.entlive.events.ChatUpdateEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent;

/**
 * Binds the private chat window's handlers: user info replies from the host bus (on the main
 * thread), send feedback and conversation updates from the plug-in bus (delivered at once).
 */
public class AbstractPrivateChatComponent$$EventBinder extends EventProxy<AbstractPrivateChatComponent> {

    public void projectEventConsume(Object arg0) {
        // The invoke check drops events that arrive while no bind is in force, such as before
        // bindEvent has run.
        if (invoke.get() && arg0 instanceof RequestDetailUserInfoEvent) {
            target.onRequestDetailUserInfo((RequestDetailUserInfoEvent) arg0);
        }
    }

    public void pluginEventConsume(Object arg0) {
        // The two checks are separate ifs, so an object that matched both types would reach both
        // handlers.
        if (invoke.get()) {
            if (arg0 instanceof ChatFeedbackEvent) {
                target.onChatSendChannelOneChat0neMessageFeedbackTips((ChatFeedbackEvent) arg0);
            }
            if (arg0 instanceof ChatUpdateEvent) {
                target.updateChannelOneChat0neMessage((ChatUpdateEvent) arg0);
            }
        }
    }

    @Override
    public void bindEvent(AbstractPrivateChatComponent target) {
        // compareAndSet turns a second bind into a no-op until invoke is cleared, so subscriptions
        // are not doubled and target keeps its first value.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getDefault().register(RequestDetailUserInfoEvent.class, true, false)
                    .subscribe(mProjectConsumer));
            // The plug-in subscriptions are added only when this named bus exists and is an
            // EventCenter. Otherwise only the user info reply reaches the window.
            Object pluginBus = EventApi.getPluginBus("plugin_pluginunionlive");
            if (pluginBus instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) pluginBus).register(ChatFeedbackEvent.class, true, true)
                        .subscribe(mPluginConsumer));
                mSniperDisposableList.add(((EventCenter) pluginBus).register(ChatUpdateEvent.class, true, true)
                        .subscribe(mPluginConsumer));
            }
        }
    }
}
