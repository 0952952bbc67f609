/*
 * Connects a NobleModule to two event buses. Eight event types from the default EventCenter pass
 * through mProjectConsumer to projectEventConsume. Four types from the bus found under
 * plugin_pluginunionlive pass through mPluginConsumer to pluginEventConsume. Each consume method
 * tests the event against its types one by one and calls the module's matching handler. Both
 * consume methods do nothing until bindEvent has set invoke, so binding must come first.
 */
package com.yy.live.module.noble;

import com.duowan.mobile.entlive.events.AppendLevelUpMsgEvent;
import com.duowan.mobile.entlive.events.ComboEndEvent;
import com.duowan.mobile.entlive.events.ComboStateEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.MicQueueUpdateEvent;
import com.yy.mobile.plugin.main.events.GiftButtonClickEvent;
import com.yy.mobile.plugin.main.events.GiftUICreatedEvent;
import com.yy.mobile.plugin.main.events.GiftUIShowEvent;
import com.yy.mobile.plugin.main.events.ViewTabClickEvent;
import com.yy.mobile.plugin.main.events.PersonalCreateViewSuccessEvent;
import com.garvato.core.noble.event.NobleEvent;
import com.garvato.core.noble.event.NobleUpGradeBCEvent;
import com.garvato.core.noble.event.NobleRebateEvent;

public class NobleModule$$EventBinder extends EventProxy<NobleModule> {

    /**
     * Every check is an independent if, so an event that is an instance of several listed types
     * reaches each matching handler in this order.
     */
    public  void projectEventConsume(Object event) {

        if (invoke.get()) {
            if (event instanceof ViewTabClickEvent) {
                ((NobleModule)target).onClickViewTabNotify((ViewTabClickEvent)event);
            }
            if (event instanceof PersonalCreateViewSuccessEvent) {
                ((NobleModule)target).onPersonalCreateViewSuccessedNotify((PersonalCreateViewSuccessEvent)event);
            }
            if (event instanceof MicQueueUpdateEvent) {
                ((NobleModule)target).updateCurrentChannelMicQueue((MicQueueUpdateEvent)event);
            }
            if (event instanceof GiftUICreatedEvent) {
                ((NobleModule)target).onGiftUICreated((GiftUICreatedEvent)event);
            }
            if (event instanceof GiftUIShowEvent) {
                ((NobleModule)target).onGiftUIShow((GiftUIShowEvent)event);
            }
            if (event instanceof NobleRebateEvent) {
                ((NobleModule)target).nobleGetRebate((NobleRebateEvent)event);
            }
            if (event instanceof NobleEvent) {
                ((NobleModule)target).onNobleModuleEvents((NobleEvent)event);
            }
            if (event instanceof GiftButtonClickEvent) {
                ((NobleModule)target).giftIconClickEvent((GiftButtonClickEvent)event);
            }
        }
    }

    /**
     * Handles only events delivered from the plugin bus; the types here never arrive through the
     * default bus subscriptions below.
     */
    public  void pluginEventConsume(Object event) {

        if (invoke.get()) {
            if (event instanceof ComboStateEvent) {
                ((NobleModule)target).onGiftComboTypeState((ComboStateEvent)event);
            }
            if (event instanceof NobleUpGradeBCEvent) {
                ((NobleModule)target).onNobleUpGradeBcReceive((NobleUpGradeBCEvent)event);
            }
            if (event instanceof AppendLevelUpMsgEvent) {
                ((NobleModule)target).onAppendLevelUpMsg((AppendLevelUpMsgEvent)event);
            }
            if (event instanceof ComboEndEvent) {
                ((NobleModule)target).onComboFinish((ComboEndEvent)event);
            }
        }
    }

    @Override
    public void bindEvent(NobleModule target) {

        // Binding happens at most once while invoke stays true; a repeated call keeps the original
        // target and subscriptions.
        if (invoke.compareAndSet(false, true)) {
             this.target = target;
             mSniperDisposableList.add(EventCenter.getDefault().register(ViewTabClickEvent.class, true, true).subscribe(mProjectConsumer));
             mSniperDisposableList.add(EventCenter.getDefault().register(PersonalCreateViewSuccessEvent.class, true, true).subscribe(mProjectConsumer));
             mSniperDisposableList.add(EventCenter.getDefault().register(MicQueueUpdateEvent.class, true, true).subscribe(mProjectConsumer));
             mSniperDisposableList.add(EventCenter.getDefault().register(GiftUICreatedEvent.class, true, true).subscribe(mProjectConsumer));
             mSniperDisposableList.add(EventCenter.getDefault().register(GiftUIShowEvent.class, true, true).subscribe(mProjectConsumer));
             // This is the only registration whose third argument is false; the other eleven pass
             // true.
             mSniperDisposableList.add(EventCenter.getDefault().register(NobleRebateEvent.class, true, false).subscribe(mProjectConsumer));
             mSniperDisposableList.add(EventCenter.getDefault().register(NobleEvent.class, true, true).subscribe(mProjectConsumer));
             mSniperDisposableList.add(EventCenter.getDefault().register(GiftButtonClickEvent.class, true, true).subscribe(mProjectConsumer));
            // The plugin bus is looked up again for each registration. If it is missing or is not
            // an EventCenter, that type is skipped without error, and the module then receives
            // only default-bus events.
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null &&  EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(ComboStateEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null &&  EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(NobleUpGradeBCEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null &&  EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(AppendLevelUpMsgEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null &&  EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(ComboEndEvent.class, true, true).subscribe(mPluginConsumer));
            }
        }
    }
}
