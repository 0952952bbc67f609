/*
 * Routes bus events to an OfficialChannelRichTop instance: bindEvent subscribes a shared consumer
 * for RichTopEvent and RichTopLiveEvent on the named plugin bus, and pluginEventConsume dispatches
 * each delivered event by its runtime type to the matching handler on the bound target.
 */
package com.yy.mobile.ui.richtop.ui;

import com.duowan.mobile.entlive.events.RichTopLiveEvent;
import com.duowan.mobile.entlive.events.RichTopEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;

public class OfficialChannelRichTop$$EventBinder extends EventProxy<OfficialChannelRichTop> {
    public void pluginEventConsume(Object target) {
        // Events are forwarded only while the invoke flag is set, which bindEvent sets on its
        // first successful call.
        if (invoke.get()) {
            if (target instanceof RichTopEvent) {
                this.target.onQueryRichTop((RichTopEvent) target);
            }
            if (target instanceof RichTopLiveEvent) {
                this.target.onQueryRichTopLive((RichTopLiveEvent) target);
            }
        }
    }

    public void bindEvent(OfficialChannelRichTop target) {
        // compareAndSet makes a repeat bind a no-op until the flag is cleared, so subscriptions
        // are not doubled.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            // If the bus is missing or is not an EventCenter, this event type gets no subscription
            // and its handler is never called.
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(RichTopEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(RichTopLiveEvent.class, true, true).subscribe(mPluginConsumer));
            }
        }
    }
}
