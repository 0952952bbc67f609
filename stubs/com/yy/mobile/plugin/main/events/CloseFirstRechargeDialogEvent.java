package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's CloseFirstRechargeDialogEvent. */
public class CloseFirstRechargeDialogEvent {
}
