/*
 * Connects an OnlineAudienceComponent to two event buses and routes incoming events to its handler
 * methods. bindEvent stores the target and subscribes to five event types on the default
 * EventCenter and two on the "plugin_pluginunionlive" plugin bus. Default-bus events go through
 * projectEventConsume and plugin-bus events through pluginEventConsume. Each consume method
 * matches the event's class and calls the matching handler on the target. The shared invoke flag
 * gates both the binding and the dispatch.
 */
package com.yy.mobile.ui.audience;

import com.duowan.mobile.entlive.events.AudienceListViewEvent;
import com.duowan.mobile.entlive.events.PreLeaveChannelEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.ChannelInfoUpdateEvent;
import com.yy.mobile.plugin.main.events.MicCloseEvent;
import com.yy.mobile.plugin.main.events.MicOpenEvent;
import com.yy.mobile.plugin.main.events.ChatInputSwitchEvent;
import com.yy.mobile.plugin.main.events.AnchorImMessageEvent;

public class OnlineAudienceComponent$$EventBinder extends EventProxy<OnlineAudienceComponent> {

    @Override
    public void projectEventConsume(Object event) {
        // While invoke is false, events are dropped, so nothing reaches the target after it is
        // unbound or before it is first bound.
        if (invoke.get()) {

            if(event instanceof MicOpenEvent){
                ((OnlineAudienceComponent)target).channelMicStateisOpen((com.yy.mobile.plugin.main.events.MicOpenEvent)event);
            }
            if(event instanceof MicCloseEvent){
                ((OnlineAudienceComponent)target).channelMicStateisColse((com.yy.mobile.plugin.main.events.MicCloseEvent)event);
            }
            if(event instanceof ChannelInfoUpdateEvent){
                ((OnlineAudienceComponent)target).updateCurrentChannelInfo((com.yy.mobile.plugin.main.events.ChannelInfoUpdateEvent)event);
            }
            if(event instanceof ChatInputSwitchEvent){
               ((OnlineAudienceComponent)target).onChatInputSwitch((com.yy.mobile.plugin.main.events.ChatInputSwitchEvent)event);
            }
            if(event instanceof AnchorImMessageEvent){
                ((OnlineAudienceComponent)target).notifyAnchorImMediateOPlayer((com.yy.mobile.plugin.main.events.AnchorImMessageEvent)event);
            }
        }
    }

    @Override
    public void pluginEventConsume(Object event) {
        // This uses the same invoke gate as projectEventConsume. It only receives events from the
        // plugin bus subscriptions made at the end of bindEvent.
        if (invoke.get()) {

            if(event instanceof com.duowan.mobile.entlive.events.PreLeaveChannelEvent){
                ((OnlineAudienceComponent)target).onPreLeaveChannel((com.duowan.mobile.entlive.events.PreLeaveChannelEvent)event);
            }
            if(event instanceof com.duowan.mobile.entlive.events.AudienceListViewEvent){
                ((OnlineAudienceComponent)target).addAudienceListView((com.duowan.mobile.entlive.events.AudienceListViewEvent)event);
            }
        }
    }

    @Override
    public void bindEvent(
            final OnlineAudienceComponent target) {
        // compareAndSet lets only the first call bind while invoke is true. A repeated bindEvent,
        // for example from a second onViewCreated, adds no duplicate subscriptions and does not
        // replace the target.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;

            // Each subscription is added to mSniperDisposableList so that it can be disposed as a
            // group when the binder is unbound.
            mSniperDisposableList.add(EventCenter.getDefault().register(MicOpenEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(MicCloseEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(ChannelInfoUpdateEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(ChatInputSwitchEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(AnchorImMessageEvent.class, true, false).subscribe(mProjectConsumer));
            // If no plugin bus is registered under this name, or it is not an EventCenter, these
            // subscriptions are skipped silently. onPreLeaveChannel and addAudienceListView are
            // then never driven through this binder.
            if(EventApi.getPluginBus("plugin_pluginunionlive")!=null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter){
                mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(PreLeaveChannelEvent.class, true, true).subscribe(mPluginConsumer));
            }
            // The plugin bus is looked up again for this second registration, so each event type
            // depends on its own lookup succeeding.
            if(EventApi.getPluginBus("plugin_pluginunionlive")!=null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter){
                mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(AudienceListViewEvent.class, true, true).subscribe(mPluginConsumer));
            }
        }
    }

}
