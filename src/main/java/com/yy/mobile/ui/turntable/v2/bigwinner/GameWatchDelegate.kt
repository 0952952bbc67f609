/*
 * Runs spectator mode for the big-winner panel: throttled buttons enter or leave watch mode, and
 * startWatchCountDown plays a three-second countdown before the component's lottery. Unlike the
 * play delegate, the countdown has no results check and starts the lottery as soon as it finishes.
 * resetDelegate clears the click subscriptions and the timer, so bindClicks must be called again
 * after it.
 */
package com.yy.mobile.ui.turntable.v2.bigwinner

import com.yy.hiidostatis.defs.obj.Property
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.ui.turntable.bigwinner.BigWinnerDataProvider
import com.yy.mobile.ui.utils.FragmentLauncher
import com.yy.mobile.util.log.Logger
import com.garvato.core.CoreManager
import com.garvato.core.statistic.StatisticCore
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class GameWatchDelegate(val component: BigWinnerComponent) {

    private val disposables: CompositeDisposable = CompositeDisposable()
    private var countdownDisposable: Disposable? = null

    fun bindClicks() {
        disposables.add(FragmentLauncher.throttleClicks(component.mCancelWatchBtn, 1000).observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    stopWatch()
                })

        // Runs the network check after the switch to the main thread; each accepted click starts
        // watching and then reports a statistic event with an empty property.
        disposables.add(FragmentLauncher.throttleClicks(component.mStartWatchBtn, 1000).observeOn(AndroidSchedulers.mainThread())
                .filter { component.checkNetToast() }
                .subscribe {
                    startWatch()

                val property = Property()
                CoreManager.getCore(StatisticCore::class.java).reportEvent(LoginUtil.getUid(), "51010", "0037",
                    property)
                })
    }

    fun resetDelegate() {
        disposables.clear()
        countdownDisposable?.dispose()
    }

    /**
     * Hides the cancel button and stops the timer, but keeps the click subscriptions.
     */
    fun refreshState() {
        hideCancelWatchButton()
        stopCountDown()
    }

    /**
     * The component's state is reset before BigWinnerDataProvider starts watching, and the start
     * buttons are disabled afterward to block a second request.
     */
    fun startWatch() {
        Logger.info(TAG, "startWatch")

        component.watchMode(true)
        component.resetGameStatus()
        component.resetGameView()

        CoreManager.getCore(BigWinnerDataProvider::class.java).startWatching()
        component.startAndWatchBtnEnable(false)
    }

    /**
     * Leaves watch mode and clears the panel; it does not dispose a countdown already running.
     */
    fun stopWatch() {
        Logger.info(TAG, "stopWatch")
        component.watchMode(false)
        component.resetGameStatus()
        component.resetGameView()
    }

    /**
     * The old countdown is disposed first so only one timer drives the broadcast. The score lists
     * and seat info are filled before the countdown starts.
     */
    fun startWatchCountDown() {
        Logger.info(TAG, "onStartWatchGame")
        stopCountDown()
        showCancelWatchButton()

        component.fillDataIntoAllBackSideScoreList()

        component.updateWatchSeatInfo()

        countdownDisposable = CountDownUtil.startCountDown(3,
            object :
            SeatZoneListener {
            override fun updateSeatState(secondsUntilFinished: Int, finished: Boolean) {
                component.updateBroadcast("准备开始 $secondsUntilFinished")
                if (finished) {
                    component.startWinnerLottery()
                }
            }
        })
    }

    fun showCancelWatchButton() {
        component.mCancelWatchBtn.visible()
    }

    fun hideCancelWatchButton() {
        component.mCancelWatchBtn.invisible()
    }

    fun stopCountDown() {
        countdownDisposable?.dispose()
    }

    companion object {
        val tag: String
            get() = TAG

        private val TAG = "GameWatchDelegate"
    }
}
