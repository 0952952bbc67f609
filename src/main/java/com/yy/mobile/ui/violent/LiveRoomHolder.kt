package com.yy.mobile.ui.violent

import io.reactivex.Observable

/**
 * Holds the live room's safety check: after each join the room asks [authObservable] whether
 * the user must be told to verify before watching, and shows [authTip] when so. Whoever learns
 * that a check is due calls [requireAuth]; [clearAuth] ends it.
 */
class LiveRoomHolder private constructor() {

    @Volatile
    private var authRequired = false

    /** The tip shown while a check is due. */
    @Volatile
    var authTip: String = ""
        private set

    fun requireAuth(tip: String) {
        // The tip is written before the flag, so a thread that sees the flag set also sees this
        // tip.
        authTip = tip
        authRequired = true
    }

    fun clearAuth() {
        // The flag is cleared before the tip is emptied.
        authRequired = false
        authTip = ""
    }

    /** Emits once, on subscription, whether a check is due now. */
    fun authObservable(): Observable<Boolean> = Observable.fromCallable { authRequired }

    companion object {
        @JvmStatic
        val instance: LiveRoomHolder by lazy { LiveRoomHolder() }
    }
}
