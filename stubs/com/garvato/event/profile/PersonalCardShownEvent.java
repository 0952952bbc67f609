package com.garvato.event.profile;

/**
 * Stand-in for the host app's event telling that a personal card has been built and shown.
 */
public class PersonalCardShownEvent {
}
