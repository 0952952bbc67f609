package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's BizFunctionCallBackUpdateEvent. */
public class BizFunctionCallBackUpdateEvent {
}
