/*
 * Generated event proxy that connects GiftServiceApiImpl to the "plugin_pluginunionlive" plugin
 * bus. bindEvent runs once per bound state: it stores the target and subscribes the shared plugin
 * consumer to GiftConfigGetEvent and GiftConfigUpdateEvent. pluginEventConsume then routes each
 * delivered event by type to the matching handler on the target.
 */
package com.yy.mobile.yyapi;

import com.duowan.mobile.entlive.events.GiftConfigGetEvent;
import com.duowan.mobile.entlive.events.GiftConfigUpdateEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;

public class GiftServiceApiImpl$$EventBinder extends EventProxy<GiftServiceApiImpl> {

    @Override
    public void pluginEventConsume(Object event) {
        // Events that arrive while the binder is not bound are dropped.
        if (!invoke.get())
            return;
        if (event instanceof GiftConfigGetEvent) {
            ((GiftServiceApiImpl) target).onGiftConfigGet((GiftConfigGetEvent) event);

        }
        if (event instanceof GiftConfigUpdateEvent) {
            ((GiftServiceApiImpl) target).onGiftConfigUpdate((GiftConfigUpdateEvent) event);

        }
    }

    @Override
    public void bindEvent(GiftServiceApiImpl target) {
        // The compareAndSet makes only the first call register. Later calls while bound neither
        // replace the target nor subscribe twice.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            // The bus is looked up by name. If it is missing or not an EventCenter, no
            // subscription is made, and the invoke flag stays true even though no events will
            // arrive. Each subscription is kept in mSniperDisposableList.
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) { mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(GiftConfigGetEvent.class, true, false).subscribe(mPluginConsumer)); }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) { mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(GiftConfigUpdateEvent.class, true, false).subscribe(mPluginConsumer)); }
        }
    }

}
