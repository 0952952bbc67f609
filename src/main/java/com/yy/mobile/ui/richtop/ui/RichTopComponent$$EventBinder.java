/*
 * Delivers bus events to a RichTopComponent. bindEvent stores the component as target and
 * subscribes three channel-level event types on the default EventCenter. It subscribes three
 * rich-top result types on the "plugin_pluginunionlive" bus, but only when that bus is an
 * EventCenter. projectEventConsume and pluginEventConsume test each event's type and call the
 * matching handler on the target, and only while the invoke flag is set. No event reaches the
 * component before bindEvent runs, because that call sets both the flag and the target.
 */
package com.yy.mobile.ui.richtop.ui;

import com.duowan.mobile.entlive.events.RichTopQueryErrorEvent;
import com.duowan.mobile.entlive.events.RichTopGiftQueryEvent;
import com.duowan.mobile.entlive.events.RichTopEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.NobleInfoQueryEvent;
import com.yy.mobile.plugin.main.events.RequestProfileEvent;

public class RichTopComponent$$EventBinder extends EventProxy<RichTopComponent> {

    /**
     * Dispatches the default-bus event types. Each instanceof check is independent, so an object
     * matching more than one listed type would reach every matching handler.
     */
    @Override
    public void projectEventConsume(Object event) {
        // While the flag is false, events are dropped without effect, so nothing reaches a missing
        // or stale target.
        if (invoke.get()) {
            if (event instanceof JoinChannelSuccessEvent) {
                ((RichTopComponent) target).onJoinChannelSuccess((JoinChannelSuccessEvent) event);
            }

            if (event instanceof NobleInfoQueryEvent) {
                ((RichTopComponent) target).onQueryNobleInfoByUids((NobleInfoQueryEvent) event);
            }

            if (event instanceof RequestProfileEvent) {
                ((RichTopComponent) target).onRequestProfile((RequestProfileEvent) event);
            }

        }
    }

    /**
     * Same dispatch for the plugin-bus event types: the ranking result, its error and the gift
     * list.
     */
    @Override
    public void pluginEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof RichTopEvent) {
                ((RichTopComponent) target).onQueryRichTop((RichTopEvent) event);
            }

            if (event instanceof RichTopQueryErrorEvent) {
                ((RichTopComponent) target).onQueryRichTopError((RichTopQueryErrorEvent) event);
            }

            if (event instanceof RichTopGiftQueryEvent) {
                ((RichTopComponent) target).onQueryRichTopGift((RichTopGiftQueryEvent) event);
            }

        }
    }


    @Override
    public void bindEvent(RichTopComponent targetParam) {
        // compareAndSet lets only one call bind while the flag is true. A second call neither
        // replaces the target nor adds duplicate subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = targetParam;
            // Each subscription handle is collected in mSniperDisposableList along with the
            // others.
            mSniperDisposableList.add(EventCenter
                    .getDefault()
                    .register(JoinChannelSuccessEvent.class, true, false)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter
                    .getDefault()
                    .register(NobleInfoQueryEvent.class, true, false)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter
                    .getDefault()
                    .register(RequestProfileEvent.class, true, false)
                    .subscribe(mProjectConsumer));

            // If the plugin bus is absent or not an EventCenter, the three rich-top events are
            // never subscribed, and the component gets no ranking, error or gift results. The bus
            // is looked up anew for each of these checks.
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive"))
                        .register(RichTopEvent.class, true, false)
                        .subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive"))
                        .register(RichTopQueryErrorEvent.class, true, false)
                        .subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive"))
                        .register(RichTopGiftQueryEvent.class, true, false)
                        .subscribe(mPluginConsumer));
            }

        }
    }

}
