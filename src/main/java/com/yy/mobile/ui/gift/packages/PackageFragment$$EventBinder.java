/*
 * Connects a PackageFragment to the plugin event bus named "plugin_pluginunionlive". bindEvent
 * stores the fragment as target, subscribes the inherited mPluginConsumer to four event types, and
 * keeps each subscription in mSniperDisposableList. pluginEventConsume hands each received object
 * to the fragment method that matches its type. Both methods share the inherited invoke flag,
 * which lets bindEvent subscribe only once and gates delivery.
 */
package com.yy.mobile.ui.gift.packages;

import com.duowan.mobile.entlive.events.FreeGiftCountChangeEvent;
import com.duowan.mobile.entlive.events.FreeGiftGetEvent;
import com.duowan.mobile.entlive.events.FreeGiftStatusUpdateEvent;
import com.duowan.mobile.entlive.events.PageSelectedEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;

public class PackageFragment$$EventBinder extends EventProxy<PackageFragment>{


    @Override
    public void bindEvent(PackageFragment target) {
        // compareAndSet lets only the first call made while invoke is false register anything. A
        // repeated bindEvent on the same binder does nothing, so subscriptions are not doubled.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;

            // The bus is looked up again for each event type. If it is missing or is not an
            // EventCenter, that type is silently left unsubscribed and the fragment never receives
            // it.
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(PageSelectedEvent.class, true, false).subscribe(mPluginConsumer));
            }

            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(FreeGiftGetEvent.class, true, false).subscribe(mPluginConsumer));
            }

            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(FreeGiftStatusUpdateEvent.class, true, false).subscribe(mPluginConsumer));
            }

            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(FreeGiftCountChangeEvent.class, true, false).subscribe(mPluginConsumer));
            }
        }
    }


    public void pluginEventConsume(Object object){
        // Objects that arrive while invoke is false are dropped. Each type is tested on its own
        // rather than with else-if, so dispatch depends only on the object's runtime type.
        if (invoke.get()){
            if (object instanceof PageSelectedEvent) {
                ((PackageFragment)target).onPageSelected((PageSelectedEvent)object);
            }

            if (object instanceof FreeGiftGetEvent) {
                ((PackageFragment)target).onFreeGiftGet((FreeGiftGetEvent)object);
            }

            if (object instanceof FreeGiftStatusUpdateEvent) {
                ((PackageFragment)target).onFreeGiftStatusUpdate((FreeGiftStatusUpdateEvent)object);
            }

            if (object instanceof FreeGiftCountChangeEvent) {
                ((PackageFragment)target).onFreeGiftCountChange((FreeGiftCountChangeEvent)object);
            }

        }
    }
}
