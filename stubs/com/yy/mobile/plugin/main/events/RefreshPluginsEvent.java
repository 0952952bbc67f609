package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's RefreshPluginsEvent. */
public class RefreshPluginsEvent {
}
