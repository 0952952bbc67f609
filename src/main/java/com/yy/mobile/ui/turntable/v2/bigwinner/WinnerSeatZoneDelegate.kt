/*
 * Drives the nine seats of a WinnerSeatZone through a lottery round: fading and showing the zone,
 * running and stopping the lottery animation, filling each seat's back-side gift list, avatar and
 * score, and moving a single top-winner icon. Seat data comes from the BigWinnerDataProvider core,
 * and selectResults reads watchResults instead of results while watch mode is on. The topWinner
 * pair is the only round state kept here. clearTopLabel, hideAllWinnerScores and cancelAnimations
 * reset it, so updateWinnerTopLabel calls after them start a fresh comparison. The loops use seat
 * indices 0 to 8.
 */
package com.yy.mobile.ui.turntable.v2.bigwinner

import android.support.v4.view.ViewCompat
import com.yy.mobile.ui.turntable.bigwinner.BigWinnerDataProvider
import com.yy.mobile.ui.turntable.bigwinner.BigWinnerResults
import com.yy.mobile.ui.turntable.bigwinner.GiftItem
import com.yy.mobile.ui.turntable.v2.bigwinner.widget.WinnerSeat
import com.yy.mobile.ui.turntable.v2.bigwinner.widget.WinnerSeatZone
import com.yy.mobile.util.log.Logger
import com.garvato.core.CoreManager
import com.yy.mobile.util.StringUtils

class WinnerSeatZoneDelegate(private val seatZone: WinnerSeatZone) {

    private val tag = "WinnerSeatZoneDelegate"
    /**
     * A lambda rather than a value, so each reset builds a new (-1, 0) pair.
     */
    private val defaultTopWinner = { Pair(-1, 0) }
    // (seat index, score) of the current top winner; index -1 means no winner yet
    private var topWinner: Pair<Int, Int> = defaultTopWinner()

    /**
     * When true, score and label lookups read watchResults instead of results.
     */
    private var watchMode = false

    fun resetSeatInteraction() {
        disableSeatInteraction()
    }
    fun setWatchMode(watchMode: Boolean) {
        this.watchMode = watchMode
    }

    /**
     * Turns off flipping and clicks on all nine seats; this is also all that resetSeatInteraction
     * does.
     */
    fun disableSeatInteraction() {
        for (i in 0..8) {
            val seat = seatZone.getSeatByIndex(i)
            seat.setEnableFlip(false)
            seat.isClickable = false
        }
    }

    fun hideSeatZone() {
        Logger.info(tag, "hideSeatZone")
        ViewCompat.animate(seatZone).alpha(0f).start()
    }

    fun showSeatZone() {
        Logger.info(tag, "showSeatZone")
        seatZone.alpha = 1f
    }

    fun startLottery() {
        Logger.info(tag, "startLotteryAnim")
        disableSeatInteraction()
        clearTopLabel()
        hideAllWinnerScores()
        seatZone.startLotteryAnim()
    }

    fun stopLottery() {
        Logger.info(tag, "stopLotteryAnim")
        seatZone.stopLotteryAnim()
        // Cancels any fade started by hideSeatZone before showSeatZone restores alpha 1, so a
        // running fade cannot still end at 0 afterwards.
        ViewCompat.animate(seatZone).cancel()
        showSeatZone()
        hideAllWinnerScores()
        clearAllSeatInfo()
        clearTopLabel()
        clearAllBackSideScores()
        disableSeatInteraction()
    }

    fun resetAllSeatFronts() {
        for (i in 0..8) {
            val seat = seatZone.getSeatByIndex(i)
            seat.resetFront(false)
        }
    }

    /**
     * Rebuilds one seat's back-side list. The old list is cleared first, so a null item or empty
     * giftPairs leaves the seat empty. Gift ids and counts are narrowed with toInt.
     */
    private fun fillSeatScoreList(@android.support.annotation.IntRange(from = 0, to = 8) index: Int, item: GiftItem?) {
        val seat = seatZone.getSeatByIndex(index)
        seat.clearScoreList()
        if (item == null) {
            Logger.info(tag, "fill error, result item$index = null")
            return
        }
        val scoreList = item.giftPairs
        if (StringUtils.isEmpty(scoreList)) {
            Logger.info(tag, "fill error, giftVector$index is empty")
            return
        }
        for (pair in scoreList) {
            val giftId = pair.first
            val giftNum = pair.second
            Logger.warn(tag, "addScoreItem index: $index giftId: $giftId giftNum: $giftNum")
            seat.addScoreItem(giftId.toInt(), giftNum.toInt())
        }
    }

    private fun selectResults() : BigWinnerResults? {
        var results = CoreManager.getCore(BigWinnerDataProvider::class.java).results
        if (watchMode) {
            results = CoreManager.getCore(BigWinnerDataProvider::class.java).watchResults
        }
        return results
    }

    fun fillBackSideScoreLists() {
        Logger.info(tag, "fillDataIntoAllBackSideScoreList")
        val bigWinnerResults = selectResults()
        for (i in 0..8) {
            var result: GiftItem? = null
            // An empty item list passes null for every seat, which clears them all; a non-empty
            // list is indexed 0 to 8 directly, so it must hold at least nine items.
            if (bigWinnerResults != null && !bigWinnerResults.items.isEmpty()) {
                result = bigWinnerResults.items[i]
            }
            fillSeatScoreList(i, result)
        }
    }

    fun clearAllBackSideScores() {
        Logger.info(tag, "clearAllSeatBackSideScoreList")
        for (i in 0..8) {
            seatZone.getSeatByIndex(i).clearScoreList()
        }
    }

    fun updateSeatInfos() {
        val seatInfos = CoreManager.getCore(BigWinnerDataProvider::class.java).seatInfos
        if (!seatInfos.isEmpty()) {
            for (i in 0..8) {
                // Seat info keys are one-based strings: seat index 0 reads key "1" and index 8
                // reads "9". A missing key passes null to updateSeatInfo.
                val logourl = seatInfos[(i + 1).toString()]
                seatZone.getSeatByIndex(i).updateSeatInfo(logourl)
                Logger.info(tag, "update seat$i, logourl:$logourl")
            }
        } else {
            Logger.info(tag, "seatInfos is empty, clear all seat")
            clearAllSeatInfo()
        }
    }

    fun clearAllSeatInfo() {
        Logger.info(tag, "clearAllSeatInfo")
        for (i in 0..8) {
            seatZone.getSeatByIndex(i).clearSeatInfo()
        }
    }

    fun updateWinnerTopLabel(i: Int) {
        val bigWinnerResults = selectResults()
        if (bigWinnerResults == null || StringUtils.isEmpty(bigWinnerResults.items)) {
            Logger.warn(tag, "updateWinnerTopLabel winnerresult = null")
            clearTopLabel()
            return
        }
        val item = bigWinnerResults.items[i]
        // The first seat revealed after a reset always takes the icon. Later seats take it only
        // with a strictly higher score, so a tie keeps the earlier seat: scores 5, 7, 7 at seats
        // 2, 4, 6 leave the icon on seat 4.
        if (this.topWinner.first == -1) {
            this.topWinner = Pair(i, item.score)
            seatZone.getSeatByIndex(i).updateTopIcon(true)
            Logger.info(tag, "updateWinnerTopLabel index:$i lastIndex:0")
        } else if (item.score > topWinner.second) {
            val lastIndex = topWinner.first
            // Clears the previous holder's icon before the new holder is recorded and marked.
            seatZone.getSeatByIndex(lastIndex).updateTopIcon(false)
            this.topWinner = Pair(i, item.score)
            Logger.info(tag, "updateWinnerTopLabel index:$i lastIndex:$lastIndex")
            seatZone.getSeatByIndex(topWinner.first).updateTopIcon(true)
        }
    }

    fun showWinnerScore(i: Int) {
        val bigWinnerResults = selectResults()
        if (bigWinnerResults == null) {
            return
        }
        if (bigWinnerResults.items.isEmpty()) {
            Logger.info(tag, "showWinnerScore bigWinnerResults is empty")
            return
        }
        // Unlike updateWinnerTopLabel, a null or empty result list returns here without clearing
        // anything.
        val item = bigWinnerResults.items[i]
        Logger.info(tag, "showWinnerSocre item$i -> score: ${item.score}")
        seatZone.getSeatByIndex(i).updateScore(item.score, true)
    }

    fun hideAllWinnerScores() {
        Logger.info(tag, "hideAllWinnerScore")
        // Resets the top-winner record but leaves the icons in place. startLottery and stopLottery
        // also call clearTopLabel to remove them.
        this.topWinner = defaultTopWinner()
        for (i in 0..8) {
            seatZone.getSeatByIndex(i).updateScore(0, false)
        }
    }

    fun clearTopLabel() {
        Logger.info(tag, "clearTopLabelInfo")
        this.topWinner = defaultTopWinner()
        for (i in 0..8) {
            seatZone.getSeatByIndex(i).updateTopIcon(false, false)
        }
    }

    fun updateWatchSeatInfo() {
        Logger.info(tag, "updateWatchSeatInfo")
        val watchResults = CoreManager.getCore(BigWinnerDataProvider::class.java).watchResults
        // Avatars are applied only when exactly nine watch items exist; otherwise the seats keep
        // what they show.
        if (watchResults == null || StringUtils.isEmpty(watchResults.items) || watchResults.items.size != 9) {
            return
        }

        for (i in 0..8) {
            val item = watchResults.items[i]
            Logger.info(tag, "update watch seat$i avatar :${item.avatarUrl}")
            seatZone.getSeatByIndex(i).updateSeatInfo(item.avatarUrl)
        }
    }

    fun cancelAnimations() {
        ViewCompat.animate(seatZone).cancel()
        // Forgetting the top winner lets the next updateWinnerTopLabel call start over from the
        // first seat it sees.
        topWinner = defaultTopWinner()
    }

    fun getSeatZone() : WinnerSeatZone {
        return seatZone
    }
}
