package com.duowan.mobile.entlive.events;

/**
 * Posted when a PK round starts in the current channel; receivers only need the moment, so the
 * event carries no data.
 */
public class PkStartEvent {
}
