/*
 * Connects ELModulesManager to the "plugin_pluginunionlive" plugin bus. bindEvent stores the
 * target and subscribes the inherited mPluginConsumer to the five module event types, keeping each
 * subscription in mSniperDisposableList. pluginEventConsume forwards each object to the manager
 * handler that matches its type, but only while the invoke flag that bindEvent sets is true.
 */
package com.yy.live.basic.module.management;

import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.live.basic.module.event.ModuleGoneEvent;
import com.yy.live.basic.module.event.ModuleInvisibleEvent;
import com.yy.live.basic.module.event.ModuleVisibleEvent;
import com.yy.mobile.EventCenter;
public class ModulesEventBinder extends EventProxy<ELModulesManager> {

    public void pluginEventConsume(Object o) {
        // Nothing is forwarded while the invoke flag is false.
        if (invoke.get()) {

            // These are separate checks rather than else-if, so an object that matches several
            // types reaches each matching handler.
            if (o instanceof AddModuleEvent) {
                target.onAddModuleEvent((AddModuleEvent) o);
            }

            if (o instanceof RemoveModuleEvent) {
                target.onRemoveModuleEvent((RemoveModuleEvent) o);
            }

            if (o instanceof ModuleGoneEvent) {
                target.onModuleGoneEvent((ModuleGoneEvent) o);
            }

            if (o instanceof ModuleInvisibleEvent) {
                target.onModuleInvisibleEvent((ModuleInvisibleEvent) o);
            }

            if (o instanceof ModuleVisibleEvent) {
                target.onModuleVisibleEvent((ModuleVisibleEvent) o);
            }
        }
    }

    @Override
    public void bindEvent(ELModulesManager target) {

        // Atomic check-and-set: a second bind while bound returns early and keeps the first target
        // and its subscriptions.
        if (!invoke.compareAndSet(false, true)) {
            return;
        }

        // Set before any subscription, so an event delivered right away finds its target.
        this.target = target;

        // Each event type is subscribed only if the named bus exists and is an EventCenter;
        // otherwise that type is silently not received.
        if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
            mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(AddModuleEvent.class, true, true).subscribe(mPluginConsumer));
        }

        if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
            mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(RemoveModuleEvent.class, true, true).subscribe(mPluginConsumer));
        }

        if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
            mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(ModuleGoneEvent.class, true, true).subscribe(mPluginConsumer));
        }

        if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
            mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(ModuleInvisibleEvent.class, true, true).subscribe(mPluginConsumer));
        }

        if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
            mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(ModuleVisibleEvent.class, true, true).subscribe(mPluginConsumer));
        }
    }
}
