package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's LeaveChannelClearEvent. */
public class LeaveChannelClearEvent {
}
