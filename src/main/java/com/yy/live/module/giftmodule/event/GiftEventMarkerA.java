/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.yy.live.module.giftmodule.event;

public class GiftEventMarkerA {
}
