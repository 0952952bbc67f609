package com.yy.mobile.plugin.main.events;

/**
 * Stand-in for the host app's event posted on the host bus when the user has logged out.
 */
public class LogoutEvent {
}
