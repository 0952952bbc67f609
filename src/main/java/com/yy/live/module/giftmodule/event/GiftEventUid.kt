/*
 * Marker event carrying a single uid as a read-only Long.
 */
package com.yy.live.module.giftmodule.event

class GiftEventUid(val uid: Long)
