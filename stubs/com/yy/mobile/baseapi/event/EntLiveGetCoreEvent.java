package com.yy.mobile.baseapi.event;

/**
 * Stand-in for the host app's event that the live plug-in has created its cores.
 */
public class EntLiveGetCoreEvent {
}
