package com.yy.mobile.liveapi.gift;

/**
 * Stand-in for the host app's data of an order (purchase) of a gift, passed through the gift service API to the
 * host's gift core, which sends it.
 */
public class GiftOrderData {
}
