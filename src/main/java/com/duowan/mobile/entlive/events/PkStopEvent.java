package com.duowan.mobile.entlive.events;

/**
 * Posted when the current PK round ends; receivers restore the layout they changed on
 * {@link PkStartEvent}.
 */
public class PkStopEvent {
}
