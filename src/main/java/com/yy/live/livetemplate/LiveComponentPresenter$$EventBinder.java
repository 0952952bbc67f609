/*
 * Routes bus events to LiveComponentPresenter handlers by event type. bindEvent stores the
 * presenter and subscribes the project consumer to five event types on the default EventCenter.
 * When the named plugin bus exists as an EventCenter, it also subscribes the plugin consumer to
 * two more types. Every subscription is kept in mSniperDisposableList. Both consume methods
 * deliver nothing unless the invoke flag is set, which bindEvent sets, and they dispatch through
 * separate instanceof checks to the matching handler.
 */
package com.yy.live.livetemplate;

import com.yy.android.sniper.api.event.EventApi;
import com.yy.mobile.EventCenter;

public class LiveComponentPresenter$$EventBinder extends com.yy.android.sniper.api.event.EventProxy<LiveComponentPresenter>  {


    /**
     * Consumer for events from the default EventCenter. Each instanceof test is independent, so
     * the checks are not an else-chain, and an event reaches every handler whose type it matches.
     */
    public void projectEventConsume(Object event) {
        if(invoke.get()){
            if(event instanceof com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent){
                ((LiveComponentPresenter)target).onJoinChannelSuccess((com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent)event);
            }
            if(event instanceof com.duowan.mobile.entlive.events.RemoveComponentEvent){
                ((LiveComponentPresenter)target).onRemoveComponent((com.duowan.mobile.entlive.events.RemoveComponentEvent)event);
            }
            if(event instanceof com.duowan.mobile.entlive.events.AddComponentEvent){
                ((LiveComponentPresenter)target).onAddComponent((com.duowan.mobile.entlive.events.AddComponentEvent)event);
            }
            if(event instanceof com.duowan.mobile.entlive.events.SetComponentVisibilityEvent){
                ((LiveComponentPresenter)target).onSetComponentVisibility((com.duowan.mobile.entlive.events.SetComponentVisibilityEvent)event);
            }
            if(event instanceof com.yy.mobile.plugin.main.events.LianMaiSwitchEvent){
                ((LiveComponentPresenter)target).onLianMaiSwitchChanged((com.yy.mobile.plugin.main.events.LianMaiSwitchEvent)event);
            }
        }
    }


    /**
     * Same dispatch pattern for the two event types subscribed on the plugin bus.
     */
    public void pluginEventConsume(Object event) {
        if(invoke.get()){
            if(event instanceof com.duowan.mobile.entlive.events.MicCardQueryEvent){
                ((LiveComponentPresenter)target).onQueryMicCard((com.duowan.mobile.entlive.events.MicCardQueryEvent)event);
            }
            if(event instanceof com.garvato.core.gift.SendGiftChangeEvent){
                ((LiveComponentPresenter)target).showSendGiftChangeDialog((com.garvato.core.gift.SendGiftChangeEvent)event);
            }
        }
    }

    @Override
    public void bindEvent(LiveComponentPresenter object) {
        // compareAndSet makes binding happen only once. A second call while already bound returns
        // before subscribing again, so no duplicate subscriptions are added and a handler is not
        // called twice for one event.
        if(invoke.compareAndSet(false, true) == false)
            return;
        target = object;

        // These events come from the main event center through the project consumer.
        mSniperDisposableList.add(EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent.class, true, true).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventCenter.getDefault().register(com.duowan.mobile.entlive.events.RemoveComponentEvent.class, true, true).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventCenter.getDefault().register(com.duowan.mobile.entlive.events.AddComponentEvent.class, true, true).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventCenter.getDefault().register(com.duowan.mobile.entlive.events.SetComponentVisibilityEvent.class, true, true).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.LianMaiSwitchEvent.class, true, true).subscribe(mProjectConsumer));

        // Each plugin subscription is added only if the plugin bus is present and is an
        // EventCenter. Otherwise MicCardQueryEvent and SendGiftChangeEvent never reach the
        // presenter.
        if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
            mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(com.duowan.mobile.entlive.events.MicCardQueryEvent.class, true, true).subscribe(mPluginConsumer));
        }

        if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
            mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(com.garvato.core.gift.SendGiftChangeEvent.class, true, true).subscribe(mPluginConsumer));
        }
    }
}
