/*
 * Hosts nine winner seats from one layout and runs the lottery animation across them.
 * startLotteryAnim emits seat indices 0 to 8, 2900 ms apart. For each one it gives that seat a
 * listener that posts its flip stages on PluginBus, then starts the seat's auto flip. All pending
 * work sits in one CompositeDisposable, which is cleared by stopLotteryAnim and by detaching from
 * the window. stopLotteryAnim also removes each seat's listener and stops its animations.
 */
package com.yy.mobile.ui.turntable.v2.bigwinner.widget

import android.content.Context
import android.support.annotation.IntRange
import android.util.AttributeSet
import android.widget.FrameLayout
import com.yy.mobile.plugin.pluginunionlive.PluginBus
import com.yy.mobile.plugin.pluginunionlive.R
import com.yy.mobile.ui.turntable.v2.event.BigWinnerSeatAnimEventArgs
import com.yy.mobile.util.RxErrorHandler
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * @Des 大赢家轮盘座位容器
 */
class WinnerSeatZone : FrameLayout {

    companion object {
        private const val TAG = "WinnerSeatZone"
        /**
         * Marks that the lottery sequence has not reached any seat yet.
         */
        private const val NONE_SEAT_INDEX = -1
    }

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * init fills this with seat1 to seat9 in that order, so index 0 is seat1. The loops below
     * expect exactly nine entries.
     */
    internal var mSeats = arrayOf<WinnerSeat>()

    private var mIsAttached: Boolean = false

    /**
     * Index of the seat most recently emitted by startLotteryAnim. It stays at NONE_SEAT_INDEX
     * until the first emission, and this class never resets it.
     */
    internal var mCurLotterySeatIndex = NONE_SEAT_INDEX

    private val mCompositeDisposable = CompositeDisposable()

    private fun init() {
        inflate(context, R.layout.layout_bigwinner_seat_zone, this)
        mSeats = arrayOf(findViewById(R.id.seat1), findViewById(R.id.seat2), findViewById(R.id.seat3),
                findViewById(R.id.seat4), findViewById(R.id.seat5), findViewById(R.id.seat6),
                findViewById(R.id.seat7), findViewById(R.id.seat8), findViewById(R.id.seat9))
        initSeats()
    }

    private fun initSeats() {

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mIsAttached = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mIsAttached = false
        // clear disposes seats still waiting on their delay but keeps the composite usable, so a
        // later startLotteryAnim can add to it again.
        mCompositeDisposable.clear()
    }

    /**
     * Valid indices are 0 to 8; any other index throws ArrayIndexOutOfBoundsException.
     */
    fun getSeatByIndex(@IntRange(from = 0, to = 8) index: Int): WinnerSeat {
        return mSeats[index]
    }

    fun stopLotteryAnim() {
        // Clearing first cancels seats still waiting on their delay, so none of them starts
        // flipping after the stop.
        mCompositeDisposable.clear()
        for (index in 0..8) {
            mSeats[index].setAutoFlipListener(null)
            mSeats[index].stopAllAnim()
        }
    }

    fun startLotteryAnim() {
        // Does nothing while detached. Each call adds a new sequence without clearing one that is
        // already running.
        if (!mIsAttached) return
        // flatMap delays index n by n × 2900 ms, so seat 4 comes after 11600 ms. delay runs on
        // RxJava's computation scheduler, so the second observeOn brings the seat work back to the
        // main thread.
        mCompositeDisposable.add(Observable.fromArray(0, 1, 2, 3, 4, 5, 6, 7, 8)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(WinnerSeatDelayMapper.delayMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    mCurLotterySeatIndex = it
                    val seat: WinnerSeat = mSeats[mCurLotterySeatIndex]
                    seat.setAutoFlipListener(object : SeatAutoFlipListener {
                        override fun onFirstFlipStart() {
                            // Stage codes posted with the index: 0 at first flip start, 1 at first
                            // flip end, 2 at second flip end, 3 when the whole auto flip ends.
                            PluginBus.get().post(BigWinnerSeatAnimEventArgs(mCurLotterySeatIndex, 0))
                        }

                        override fun onFirstFlipStarted() {
                        }

                        override fun onFirstFlipEnd() {
                            PluginBus.get().post(BigWinnerSeatAnimEventArgs(mCurLotterySeatIndex, 1))
                        }

                        override fun onSecondFlipStart() {
                        }

                        override fun onSecondFlipEnd() {
                            PluginBus.get().post(BigWinnerSeatAnimEventArgs(mCurLotterySeatIndex, 2))
                        }

                        override fun onAutoFlipEnd() {
                            PluginBus.get().post(BigWinnerSeatAnimEventArgs(mCurLotterySeatIndex, 3))
                        }
                    })
                    // The seat goes on to flipConsumer, which starts its auto flip. Errors go to
                    // RxErrorHandler's consumer, tagged with TAG.
                    return@map seat
                }
                .subscribe(WinnerSeatFlipConsumer.flipConsumer, RxErrorHandler.errorConsumer(TAG, "autoFlipAnim error")))
    }

}
