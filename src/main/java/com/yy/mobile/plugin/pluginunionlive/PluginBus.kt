package com.yy.mobile.plugin.pluginunionlive

import com.yy.android.sniper.api.event.EventApi
import com.yy.mobile.EventCenter

/**
 * The plug-in's own event bus: an [EventCenter] separate from the host's default one. The
 * plug-in posts its own events here, and its generated `$$EventBinder`s subscribe their
 * `@BusEvent(busType = 1, busName = "plugin_pluginunionlive")` handlers on it, finding it through
 * [EventApi.getPluginBus] under [NAME] once [register] has run at start-up.
 */
object PluginBus {

    /** The name the bus is registered under with [EventApi]. */
    const val NAME = "plugin_pluginunionlive"

    /**
     * One bus for the plug-in's whole life: register hands EventApi this same instance that get
     * returns, so posts and subscribers always meet on one bus.
     */
    private val bus = EventCenter()

    /** Returns the plug-in bus. */
    fun get(): EventCenter = bus

    /** Registers the plug-in bus with [EventApi] under [NAME]; called by the start. */
    fun register() {
        EventApi.registerPluginBus(NAME, bus)
    }
}
