package com.garvato.core.noble.event;

/**
 * Stand-in for the host app's notice that the user got a noble rebate.
 */
public class NobleRebateEvent {
}
