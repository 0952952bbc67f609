package com.yy.mobile.ui.profile.encouragegift

import android.arch.lifecycle.MutableLiveData
import com.garvato.core.CoreManager
import com.garvato.core.gift.GiftCore
import com.yy.mobile.util.log.Logger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * One encourage gift of the room: hidden while its count-down runs, shown once it ends, and sent
 * (once) to the anchor on the top mic. [onDestroy] runs after it was sent.
 */
class EncourageGiftItem(private val info: GiftConfigRepository.EncourageGiftInfo,
                        private val onDestroy: () -> Unit) {
    private val show = MutableLiveData<Boolean>()
    private val sent = MutableLiveData<Boolean>()
    private var timer: Disposable? = null

    fun giftInfo(): GiftConfigRepository.EncourageGiftInfo = info

    /** Whether the gift can be sent now (its count-down is over and it was not sent). */
    fun showState(): MutableLiveData<Boolean> = show

    /** Whether the gift has been sent. */
    fun sentState(): MutableLiveData<Boolean> = sent

    /** Starts the count-down; a gift without one shows at once. */
    fun start() {
        // Restarting drops a count-down still running, so only the newest timer can show the gift.
        timer?.dispose()
        // start() makes the gift sendable again, even after an earlier send.
        sent.value = false
        if (info.countDown <= 0) {
            show.value = true
            return
        }
        show.value = false
        // The count-down is in seconds: a countDown of 30 shows the gift 30 s after start().
        timer = Observable.timer(info.countDown.toLong(), TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ show.value = true }, { Logger.error(TAG, "count-down failed: ${it.message}") })
    }

    /** Sends the gift as a free gift to the top-mic anchor, then hides it. */
    fun sendGift() {
        // The guard makes the gift sendable once: the first send sets show to false, and any later
        // call returns here.
        if (show.value != true) {
            return
        }
        val anchorUid = CoreManager.getChannelCore().currentTopMicId
        Logger.info(TAG, "sendGift giftId:${info.giftId} count:${info.count} to:$anchorUid")
        CoreManager.getCore(GiftCore::class.java).sendFreeGift(info.giftId, anchorUid, info.count, HashMap())
        show.value = false
        sent.value = true
        // onDestroy runs only after a send, not after release().
        onDestroy()
    }

    /** Stops the count-down. */
    fun release() {
        timer?.dispose()
        timer = null
    }

    companion object {
        private const val TAG = "EncourageGiftItem"
    }
}
