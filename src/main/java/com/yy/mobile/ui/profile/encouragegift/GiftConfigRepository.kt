package com.yy.mobile.ui.profile.encouragegift

import com.garvato.core.CoreManager
import com.garvato.core.gift.GiftCore
import io.reactivex.Observable

/**
 * Reads the room's encourage gifts off the host's gift configs: the free gifts that count down
 * (the viewer earns them by staying in the room) and are available now.
 */
class GiftConfigRepository {

    /**
     * One encourage gift: free gift [giftId] x [count], its icon [image], its place [seqNum] in
     * the config list, and the seconds [countDown] the viewer stays before it can be sent.
     */
    data class EncourageGiftInfo(
            val giftId: Int,
            val count: Int,
            val image: String?,
            val seqNum: Int,
            val countDown: Int
    )

    companion object {
        /** Set when the gift configs may have changed (the gift panel opened), so the next query asks the host first. */
        @Volatile
        private var needRefresh = false

        @JvmStatic
        fun setNeedRefresh(refresh: Boolean) {
            needRefresh = refresh
        }

        /**
         * The encourage gifts of the current configs, in config order. When a refresh was asked
         * for, the host is asked to query the configs again first.
         */
        @JvmStatic
        fun queryEncourageGifts(): Observable<List<EncourageGiftInfo>> {
            // Nothing runs until subscription, and it runs on the subscriber's scheduler. The host
            // query and the parser read happen there, not on the caller's thread.
            return Observable.fromCallable {
                val giftCore = CoreManager.getCore(GiftCore::class.java)
                if (needRefresh) {
                    // The flag is cleared before the host is asked. Only the first query after
                    // setNeedRefresh(true) asks the host again; later ones read the configs as
                    // they are.
                    needRefresh = false
                    giftCore.queryGiftConfig()
                }
                // With no parser yet, the result is an empty list, not an error.
                val items = giftCore.giftConfigParser?.freeGiftConfigItems ?: emptyList()
                // Indexing comes before filtering, so seqNum is the place in the full config list.
                // For configs [a (no countdown), b], b gets seqNum 1, not 0.
                items.withIndex()
                        .filter { it.value.isCountDown && it.value.isAvaliable && it.value.type != null }
                        .map { EncourageGiftInfo(it.value.type, it.value.num, it.value.iconPath, it.index, it.value.countDown) }
            }
        }
    }
}
