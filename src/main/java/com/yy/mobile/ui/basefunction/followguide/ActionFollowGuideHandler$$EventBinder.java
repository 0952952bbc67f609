/*
 * Delivers SendGiftButtonClickEvent from the plugin bus named in bindEvent to an
 * ActionFollowGuideHandler, calling onSendGiftButtonClick while invoke is true.
 */
package com.yy.mobile.ui.basefunction.followguide;

import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.garvato.core.gift.SendGiftButtonClickEvent;

public class ActionFollowGuideHandler$$EventBinder extends EventProxy<ActionFollowGuideHandler> {

    @Override
    public void pluginEventConsume(Object s) {
        if (invoke.get()) {
            if (s instanceof SendGiftButtonClickEvent) {
                ((ActionFollowGuideHandler)target).onSendGiftButtonClick((SendGiftButtonClickEvent)s);
            }
        }
    }

    @Override
    public void bindEvent(ActionFollowGuideHandler s) {
        if (invoke.compareAndSet(false, true)) {
            target = s;
            // If that bus is missing or is not an EventCenter, nothing is subscribed, yet invoke
            // is still set, so another bindEvent call while invoke is true does not retry.
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof com.yy.mobile.EventCenter) {
                mSniperDisposableList.add(((com.yy.mobile.EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(SendGiftButtonClickEvent.class, true, false).subscribe(mPluginConsumer));
            }
        }
    }
}
