package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's GiftBagShowEvent. */
public class GiftBagShowEvent {
}
