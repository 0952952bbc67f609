/*
 * Routes six heart and sign-in event types from the plugin bus named plugin_pluginunionlive to
 * matching handler methods on a SendHeartFragment. bindEvent records the target, sets the
 * inherited invoke flag and subscribes the inherited mPluginConsumer to each type.
 * pluginEventConsume then dispatches each incoming event by its runtime type. Events that reach
 * pluginEventConsume while invoke is false are ignored.
 */
package com.yy.live.module.heart;

import com.duowan.mobile.entlive.events.SignDetailsTodayRespEvent;
import com.duowan.mobile.entlive.events.HeartFailureEvent;
import com.duowan.mobile.entlive.events.IncreaseHeartNumEvent;
import com.duowan.mobile.entlive.events.HeartQueryInfoEvent;
import com.duowan.mobile.entlive.events.SendHeartSucceedEvent;
import com.duowan.mobile.entlive.events.SignedInEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;

/**
 * Generate Code，Please do not modify！
 * target class:com.yy.live.module.heart.SendHeartFragment
 */
public class SendHeartFragment$$EventBinder extends EventProxy<SendHeartFragment> {
    /**
     * Each type is tested with a separate if rather than else-if, so an object that is an instance
     * of several listed types reaches every matching handler.
     */
    @Override
    public void pluginEventConsume(Object event) {
        // Checked on every event, so clearing invoke stops dispatch even while subscriptions are
        // still live.
        if (invoke.get()) {
            if (event instanceof SendHeartSucceedEvent) {
                ((SendHeartFragment) target).onSendHeartSucceed((SendHeartSucceedEvent) event);
            }
            if (event instanceof HeartQueryInfoEvent) {
                ((SendHeartFragment) target).onQueryInfo((HeartQueryInfoEvent) event);
            }
            if (event instanceof HeartFailureEvent) {
                ((SendHeartFragment) target).onHeartFailure((HeartFailureEvent) event);
            }
            if (event instanceof IncreaseHeartNumEvent) {
                ((SendHeartFragment) target).onIncreaseHeartNum((IncreaseHeartNumEvent) event);
            }
            if (event instanceof SignDetailsTodayRespEvent) {
                ((SendHeartFragment) target).onSignDetailsTodyResp((SignDetailsTodayRespEvent) event);
            }
            if (event instanceof SignedInEvent) {
                ((SendHeartFragment) target).onSignedIn((SignedInEvent) event);
            }
        }
    }

    /**
     * compareAndSet makes repeated calls a no-op while invoke stays true, so each type is
     * subscribed at most once per binding.
     */
    @Override
    public void bindEvent(SendHeartFragment target) {
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            // The bus is looked up again for each type. If it is null or not an EventCenter, that
            // type is skipped, but invoke stays true and target stays set. Every type registered
            // here must also have an instanceof branch in pluginEventConsume, or it is received
            // but never dispatched.
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                // Each disposable goes into the inherited mSniperDisposableList, and every type is
                // registered with the same two true flags.
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(SendHeartSucceedEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(HeartQueryInfoEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(HeartFailureEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(IncreaseHeartNumEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(SignDetailsTodayRespEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(SignedInEvent.class, true, true).subscribe(mPluginConsumer));
            }
        }
    }
}
