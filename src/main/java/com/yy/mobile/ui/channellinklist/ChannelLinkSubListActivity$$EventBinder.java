/*
 * Connects bus events to the activity's handler methods. bindEvent stores the target, subscribes
 * the project consumer to five event classes on the default EventCenter, and subscribes the plugin
 * consumer to one class on the bus named "plugin_pluginunionlive" when that bus exists. The two
 * consume methods send each message to the handler for its runtime type, but only while the
 * binding flag is set, so bindEvent must run before anything is delivered.
 */
package com.yy.mobile.ui.channellinklist;

import com.yy.android.sniper.api.event.EventProxy;

public class ChannelLinkSubListActivity$$EventBinder extends EventProxy<com.yy.mobile.ui.channellinklist.ChannelLinkSubListActivity> {

    /**
     * The type checks are separate ifs rather than an else chain, so every matching handler is
     * called. Any message that arrives while the flag is false is dropped.
     */
    public void projectEventConsume(Object msg) {
        if (invoke.get()) {
            if (msg instanceof com.yy.mobile.plugin.main.events.ChannelInfoListEvent) {
                target.onRequestCurrentChannelInfoList((com.yy.mobile.plugin.main.events.ChannelInfoListEvent) msg);
            }

            if (msg instanceof com.yy.mobile.plugin.main.events.OnlineCountEvent) {
                target.updateCurrentChannelOnlineCount((com.yy.mobile.plugin.main.events.OnlineCountEvent) msg);
            }

            if (msg instanceof com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent) {
                target.onJoinChannelSuccess((com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent) msg);
            }

            if (msg instanceof com.yy.mobile.plugin.main.events.ChangeChannelErrorEvent) {
                target.onChangeChannelError((com.yy.mobile.plugin.main.events.ChangeChannelErrorEvent) msg);
            }

            if (msg instanceof com.yy.mobile.plugin.main.events.CurrentMultiKickEvent) {
                target.onCurrentMultiKick((com.yy.mobile.plugin.main.events.CurrentMultiKickEvent) msg);
            }

        }
    }

    /**
     * Handles the plugin bus, which has only one routed type. The same flag guard applies.
     */
    public void pluginEventConsume(Object msg) {
        if (invoke.get()) {
            if (msg instanceof com.duowan.mobile.entlive.events.RequestChannelTypeEvent) {
                target.onRequestChannelType((com.duowan.mobile.entlive.events.RequestChannelTypeEvent) msg);
            }

        }
    }

    @Override
    public void bindEvent(com.yy.mobile.ui.channellinklist.ChannelLinkSubListActivity target) {
        // compareAndSet lets only the first call after the flag is cleared subscribe, so calling
        // bind twice does not create duplicate subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            // Each subscription handle is collected in mSniperDisposableList.
            mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.ChannelInfoListEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.OnlineCountEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.ChangeChannelErrorEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.CurrentMultiKickEvent.class, true, true).subscribe(mProjectConsumer));

            // If the plugin bus is absent or is not an EventCenter, RequestChannelTypeEvent is
            // never subscribed. The activity then joins through its own five-second fallback
            // instead.
            if (com.yy.android.sniper.api.event.EventApi.getPluginBus("plugin_pluginunionlive") != null && com.yy.android.sniper.api.event.EventApi.getPluginBus("plugin_pluginunionlive") instanceof com.yy.mobile.EventCenter) {
                mSniperDisposableList.add(((com.yy.mobile.EventCenter) com.yy.android.sniper.api.event.EventApi.getPluginBus("plugin_pluginunionlive")).register(com.duowan.mobile.entlive.events.RequestChannelTypeEvent.class, true, true).subscribe(mPluginConsumer));
            }

        }
    }

}
