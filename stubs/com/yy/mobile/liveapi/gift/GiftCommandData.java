package com.yy.mobile.liveapi.gift;

/**
 * Stand-in for the host app's data of a gift-sending command, passed through the gift service API to the
 * host's gift core, which sends it.
 */
public class GiftCommandData {
}
