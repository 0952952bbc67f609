/*
 * Routes events from the default EventCenter bus and from a plugin bus to handler methods of a
 * SlideFunctionsComponent. bindEvent must run first. It stores the target, sets the invoke flag
 * and subscribes one stream per event type, adding each subscription to mSniperDisposableList.
 * Main-bus types are subscribed through mProjectConsumer and matched in projectEventConsume. The
 * five types from the plugin bus named "plugin_pluginunionlive" go through mPluginConsumer and are
 * matched in pluginEventConsume. Both consume methods do nothing while invoke is false, and each
 * branch maps one event class to one handler call on target.
 */
package com.yy.mobile.ui.basicfunction;

import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;

/**
 * The binder is typed for SlideFunctionsComponent; the target, invoke, consumer and
 * disposable-list fields it uses come from EventProxy, since none are declared here.
 */
public class SlideFunctionsComponent$$EventBinder extends EventProxy<SlideFunctionsComponent>
{
    /**
     * Nothing is set up here; the binder has no target and no subscriptions until bindEvent is
     * called.
     */
    public SlideFunctionsComponent$$EventBinder() {

    }

    /**
     * Handles events from the default bus by testing each of the 22 main-bus event types in turn
     * and calling the matching handler on target, with the event cast to that type.
     */
    @Override
    public void projectEventConsume(Object event) {
        // This check runs before any dispatch, so an event arriving before bindEvent has set
        // invoke is dropped instead of being sent to an unset target.
        if (invoke.get()) {
            // The checks are separate ifs, not an else-if chain, so an event that is an instance
            // of several listed types (through subclassing, for example) reaches every matching
            // handler. Adding a type needs both a branch here and a register call in bindEvent.
            if (event instanceof com.yy.mobile.plugin.main.events.ShowSlideFunctionsEvent) {
                ((SlideFunctionsComponent)target).onShowSlideFunctionsComponent((com.yy.mobile.plugin.main.events.ShowSlideFunctionsEvent)event);
            }
            if (event instanceof com.yy.mobile.plugin.main.events.HideSlideFunctionsEvent) {
                ((SlideFunctionsComponent)target).onHideSlideFunctionsComponent((com.yy.mobile.plugin.main.events.HideSlideFunctionsEvent)event);
            }
            // ForceSwitchSlidePanelStateEvent comes from the entlive events package, unlike its
            // neighbours. bindEvent still registers it on the default EventCenter, so it is
            // handled here and not in pluginEventConsume.
            if (event instanceof com.duowan.mobile.entlive.events.ForceSwitchSlidePanelStateEvent) {
                ((SlideFunctionsComponent)target).onForceSwitchSlidePanelState((com.duowan.mobile.entlive.events.ForceSwitchSlidePanelStateEvent)event);
            }
            if (event instanceof com.yy.mobile.plugin.main.events.ChannelPreviewCountEvent) {
                ((SlideFunctionsComponent)target).onChannelPreviewCount((com.yy.mobile.plugin.main.events.ChannelPreviewCountEvent)event);
            }
            if (event instanceof com.yy.mobile.plugin.main.events.ShowNewLoginDialogEvent) {
                ((SlideFunctionsComponent)target).showNewLoginDialog((com.yy.mobile.plugin.main.events.ShowNewLoginDialogEvent)event);
            }
            if (event instanceof com.yy.mobile.plugin.main.events.BizFunctionCallBackUpdateEvent) {
                ((SlideFunctionsComponent)target).onBizFunctionCallBackUpdate((com.yy.mobile.plugin.main.events.BizFunctionCallBackUpdateEvent)event);
            }
            if (event instanceof com.duowan.mobile.entlive.events.UnReadMessageCountEvent) {
                ((SlideFunctionsComponent)target).updateUnReadMessageCount((com.duowan.mobile.entlive.events.UnReadMessageCountEvent)event);
            }
            if (event instanceof com.yy.mobile.plugin.main.events.AddExpandBizFunctionListEvent) {
                ((SlideFunctionsComponent)target).onAddExpandBizFunctionList((com.yy.mobile.plugin.main.events.AddExpandBizFunctionListEvent)event);
            }
            if (event instanceof com.yy.mobile.plugin.main.events.SetFunctionMenuOptionListEvent) {
                ((SlideFunctionsComponent)target).onSetFunctionMenuOptionList((com.yy.mobile.plugin.main.events.SetFunctionMenuOptionListEvent)event);
            }
            if (event instanceof com.yy.mobile.plugin.main.events.SetScreenBrightnessEvent) {
                ((SlideFunctionsComponent)target).onSetScreenBrightness((com.yy.mobile.plugin.main.events.SetScreenBrightnessEvent)event);
            }
            if (event instanceof com.yy.mobile.plugin.main.events.LoginSucceedEvent) {
                ((SlideFunctionsComponent)target).onLoginSucceed((com.yy.mobile.plugin.main.events.LoginSucceedEvent)event);
            }
            if (event instanceof com.yy.mobile.plugin.main.events.LoginFailEvent) {
                ((SlideFunctionsComponent)target).onLoginFail((com.yy.mobile.plugin.main.events.LoginFailEvent)event);
            }
            if (event instanceof com.duowan.mobile.entlive.events.CurrentChannelOneChatEvent) {
                ((SlideFunctionsComponent)target).onCurrentChannelOneChat((com.duowan.mobile.entlive.events.CurrentChannelOneChatEvent)event);
            }
            // Handler names do not always follow the event name: LeaveChannelEvent calls
            // leaveCurrentChannel and ChannelInfoUpdateEvent calls updateCurrentChannelInfo.
            // Search by event type when tracing a handler.
            if (event instanceof com.yy.mobile.plugin.main.events.LeaveChannelEvent) {
                ((SlideFunctionsComponent)target).leaveCurrentChannel((com.yy.mobile.plugin.main.events.LeaveChannelEvent)event);
            }
            if (event instanceof com.yy.mobile.plugin.main.events.OwRightChangeEvent) {
                ((SlideFunctionsComponent)target).onOwRightChange((com.yy.mobile.plugin.main.events.OwRightChangeEvent)event);
            }
            if (event instanceof com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent) {
                ((SlideFunctionsComponent)target).onJoinChannelSuccess((com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent)event);
            }
            if (event instanceof com.yy.mobile.plugin.main.events.ChannelInfoUpdateEvent) {
                ((SlideFunctionsComponent)target).updateCurrentChannelInfo((com.yy.mobile.plugin.main.events.ChannelInfoUpdateEvent)event);
            }
            if (event instanceof com.yy.mobile.plugin.main.events.ChannelCurrentLoginRolesEvent) {
                ((SlideFunctionsComponent)target).onChannelCurrentLoginRolers((com.yy.mobile.plugin.main.events.ChannelCurrentLoginRolesEvent)event);
            }
            if (event instanceof com.yy.mobile.plugin.main.events.ChannelTuoRenChangedEvent) {
                ((SlideFunctionsComponent)target).onChannelTuoRenChanged((com.yy.mobile.plugin.main.events.ChannelTuoRenChangedEvent)event);
            }
            if (event instanceof com.yy.mobile.plugin.main.events.ChangeSubChannelSuccessEvent) {
                ((SlideFunctionsComponent)target).onChangeSubChannelSuccess((com.yy.mobile.plugin.main.events.ChangeSubChannelSuccessEvent)event);
            }
            // The two stream events come from the sdkwrapper flow-management packages, yet
            // bindEvent subscribes them on the default EventCenter like the rest of this method's
            // types.
            if (event instanceof com.yy.mobile.sdkwrapper.flowmanagement.event.audience.NoVideoStreamEvent) {
                ((SlideFunctionsComponent)target).onNoVideoStreamEvent((com.yy.mobile.sdkwrapper.flowmanagement.event.audience.NoVideoStreamEvent)event);
            }
            if (event instanceof com.yy.mobile.sdkwrapper.flowmanagement.event.audience.streamcompat.VideoStreamSizeChangeEvent) {
                ((SlideFunctionsComponent)target).onVideoStreamSizeChange((com.yy.mobile.sdkwrapper.flowmanagement.event.audience.streamcompat.VideoStreamSizeChangeEvent)event);
            }
        }
    }

    /**
     * Handles events from the plugin bus with the same pattern for its five types. Those types
     * were subscribed only if that bus existed as an EventCenter when bindEvent ran, so none of
     * them may arrive otherwise.
     */
    @Override
    public void pluginEventConsume(Object event) {
        // This is the same invoke guard as in projectEventConsume.
        if (invoke.get()) {
            if (event instanceof com.duowan.mobile.entlive.events.BenchBroadcastOpenEvent) {
                ((SlideFunctionsComponent)target).onBenchBroadcastOpen((com.duowan.mobile.entlive.events.BenchBroadcastOpenEvent)event);
            }
            if (event instanceof com.duowan.mobile.entlive.events.BenchBroadcastOpenedEvent) {
                ((SlideFunctionsComponent)target).onBenchBroadcastOpened((com.duowan.mobile.entlive.events.BenchBroadcastOpenedEvent)event);
            }
            if (event instanceof com.duowan.mobile.entlive.events.BenchBroadcastCloseEvent) {
                ((SlideFunctionsComponent)target).onBenchBroadcastClose((com.duowan.mobile.entlive.events.BenchBroadcastCloseEvent)event);
            }
            // BizFunctionsUpdateFinishedEvent maps to updateBizeFunctionsFinished, spelled as the
            // target declares it.
            if (event instanceof com.duowan.mobile.entlive.events.BizFunctionsUpdateFinishedEvent) {
                ((SlideFunctionsComponent)target).updateBizeFunctionsFinished((com.duowan.mobile.entlive.events.BizFunctionsUpdateFinishedEvent)event);
            }
            if (event instanceof com.duowan.mobile.entlive.events.GetPlugsEvent) {
                ((SlideFunctionsComponent)target).onGetPlugs((com.duowan.mobile.entlive.events.GetPlugsEvent)event);
            }
        }
    }

    /**
     * Records the target and subscribes every event type handled by the two consume methods: 22 on
     * the default bus and up to five on the plugin bus.
     */
    @Override
    public void bindEvent(SlideFunctionsComponent target) {
        // compareAndSet lets only the first call bind. A later call, even with a different
        // component, returns without changing target or adding subscriptions, so binding twice
        // cannot register each type twice.
        if (invoke.compareAndSet(false, true)) {
            // The target is assigned before any subscription is made, so an event delivered during
            // registration already has a target to reach.
            this.target = target;
            // Each register call yields a stream for one event class. The Disposable returned by
            // subscribe is kept in mSniperDisposableList so the subscription can later be disposed
            // along with the others.
            mSniperDisposableList.add(EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.ShowSlideFunctionsEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.HideSlideFunctionsEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(com.duowan.mobile.entlive.events.ForceSwitchSlidePanelStateEvent.class, true, true).subscribe(mProjectConsumer));
            // ChannelPreviewCountEvent and seven other types pass false as the third register
            // argument, and the rest pass true. Keep the flags unchanged when editing a line,
            // since they are arguments to EventCenter.register and change how it registers that
            // type.
            mSniperDisposableList.add(EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.ChannelPreviewCountEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.ShowNewLoginDialogEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.BizFunctionCallBackUpdateEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(com.duowan.mobile.entlive.events.UnReadMessageCountEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.AddExpandBizFunctionListEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.SetFunctionMenuOptionListEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.SetScreenBrightnessEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.LoginSucceedEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.LoginFailEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(com.duowan.mobile.entlive.events.CurrentChannelOneChatEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.LeaveChannelEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.OwRightChangeEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.ChannelInfoUpdateEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.ChannelCurrentLoginRolesEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.ChannelTuoRenChangedEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.ChangeSubChannelSuccessEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(com.yy.mobile.sdkwrapper.flowmanagement.event.audience.NoVideoStreamEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(com.yy.mobile.sdkwrapper.flowmanagement.event.audience.streamcompat.VideoStreamSizeChangeEvent.class, true, false).subscribe(mProjectConsumer));
            // The plugin bus is looked up again for each type. If it is null or not an
            // EventCenter, that type is skipped without error and bindEvent still completes,
            // leaving only the default-bus subscriptions active.
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null
                && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(com.duowan.mobile.entlive.events.BenchBroadcastOpenEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null
                && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(com.duowan.mobile.entlive.events.BenchBroadcastOpenedEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null
                && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(com.duowan.mobile.entlive.events.BenchBroadcastCloseEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null
                && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(com.duowan.mobile.entlive.events.BizFunctionsUpdateFinishedEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null
                && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                // Like the other plugin registrations, its Disposable joins the same list, so
                // subscriptions from both buses are held in one place.
                mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(com.duowan.mobile.entlive.events.GetPlugsEvent.class, true, true).subscribe(mPluginConsumer));
            }
        }
    }
}
