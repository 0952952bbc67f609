package com.yy.live.module.giftmodule.event;

/**
 * Posted on the host bus the first time the user speaks in a channel's public chat.
 */
public class FirstSpeakInPublicScreenEvent {
}
