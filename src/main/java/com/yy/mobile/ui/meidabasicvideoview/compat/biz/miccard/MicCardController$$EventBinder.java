/*
 * Routes bus events to a MicCardController: bindEvent subscribes to six event types on the default
 * EventCenter and, when present, one type on the "plugin_pluginunionlive" plugin bus. Each
 * delivered event reaches projectEventConsume or pluginEventConsume, which cast it and call the
 * matching handler on the bound target. The shared invoke flag gates both binding and delivery, so
 * nothing reaches the target unless bindEvent has run.
 */
package com.yy.mobile.ui.meidabasicvideoview.compat.biz.miccard;

import com.duowan.mobile.entlive.events.ShowContentRecommendEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.AudioModeSwitchEvent;
import com.yy.mobile.plugin.main.events.ConnectivityChangeEvent;
import com.yy.mobile.plugin.main.events.LeaveChannelClearEvent;
import com.yy.mobile.plugin.main.events.MicCardChangeEvent;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.HasVideoStreamEvent;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.NoVideoStreamEvent;

public class MicCardController$$EventBinder extends EventProxy<MicCardController> {

    @Override
    public void projectEventConsume(Object param) {
        // Events that arrive while invoke is false are dropped, so the target gets nothing before
        // binding or once the flag is cleared.
        if (invoke.get()) {
            if (param instanceof AudioModeSwitchEvent) {
                ((MicCardController) target).onVideoAudioModeSwitch((AudioModeSwitchEvent) param);
            }
            if (param instanceof ConnectivityChangeEvent) {
                ((MicCardController) target).onConnectivityChange((ConnectivityChangeEvent) param);
            }
            if (param instanceof LeaveChannelClearEvent) {
                ((MicCardController) target).onLeaveChannelClear((LeaveChannelClearEvent) param);
            }
            if (param instanceof NoVideoStreamEvent) {
                ((MicCardController) target).onNoVideoStreamNotify((NoVideoStreamEvent) param);
            }
            if (param instanceof HasVideoStreamEvent) {
                ((MicCardController) target).hasVideoStreamNotify((HasVideoStreamEvent) param);
            }
            if (param instanceof MicCardChangeEvent) {
                ((MicCardController) target).onMicCardChange((MicCardChangeEvent) param);
            }
        }
    }

    @Override
    public void pluginEventConsume(Object param) {
        // Only ShowContentRecommendEvent is expected from the plugin bus subscription, so this is
        // the single type checked.
        if (invoke.get()) {
            if (param instanceof ShowContentRecommendEvent) {
                ((MicCardController) target).showContentRecommendComponent((ShowContentRecommendEvent) param);
            }
        }
    }
    @Override
    public void bindEvent(MicCardController object) {
        // compareAndSet makes binding happen once: a second bindEvent while invoke is already true
        // leaves target and subscriptions unchanged.
        if (invoke.compareAndSet(false, true)) {
            target = object;
            // Each subscription's Disposable is kept in mSniperDisposableList; the third register
            // argument is true only for ConnectivityChangeEvent and ShowContentRecommendEvent, the
            // two handlers marked sync = true.
            mSniperDisposableList.add(EventCenter.getDefault().register(AudioModeSwitchEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(ConnectivityChangeEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(LeaveChannelClearEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(NoVideoStreamEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(HasVideoStreamEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(MicCardChangeEvent.class, true, false).subscribe(mProjectConsumer));

            // If no plugin bus by this name exists, or it is not an EventCenter,
            // ShowContentRecommendEvent is never subscribed and showContentRecommendComponent is
            // never called from here.
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(ShowContentRecommendEvent.class, true, true).subscribe(mPluginConsumer));
            }
        }
    }
}
