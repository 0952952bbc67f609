package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's PluginStartedEvent. */
public class PluginStartedEvent {
}
