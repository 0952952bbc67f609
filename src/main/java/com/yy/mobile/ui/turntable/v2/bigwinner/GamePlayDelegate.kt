/*
 * Drives the play buttons, countdown and game start of the big-winner panel from the game status
 * held by BigWinnerDataProvider. Throttled clicks start or cancel matching. refresh* methods map
 * the status codes to button visibility and broadcast text. startCountDown runs three seconds and
 * then calls startBigWinnerGame, which launches the lottery on the component only when results
 * exist and no countdown is running. resetDelegate drops all subscriptions, so bindClicks must run
 * again afterward.
 */
package com.yy.mobile.ui.turntable.v2.bigwinner

import android.text.Spannable
import android.text.SpannableStringBuilder
import com.yy.mobile.plugin.pluginunionlive.R
import com.yy.mobile.ui.turntable.bigwinner.BigWinnerDataProvider
import com.yy.mobile.ui.utils.DrawableUtils
import com.yy.mobile.ui.utils.FragmentLauncher
import com.yy.mobile.ui.widget.CustomImageSpan
import com.yy.mobile.util.RxErrorHandler
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.DensityUtil
import com.garvato.core.CoreManager
import com.yy.mobile.util.StringUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class GamePlayDelegate(val component: BigWinnerComponent) {

    private val disposables: CompositeDisposable = CompositeDisposable()
    private var countdownDisposable: Disposable? = null
    private var winnerDisposable: Disposable? = null
    /**
     * True only while a countdown is live. startBigWinnerGame refuses to start while it is set, so
     * any path into the game must call stopCountDown first.
     */
    private var isCountingDown = false

    fun bindClicks() {
        // Clicks closer together than 1000 ms are dropped. Clicks are also dropped when
        // checkNetToast returns false.
        disposables.add(FragmentLauncher.throttleClicks(component.mStartBtn, 1000).filter { component.checkNetToast() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    component.resetGameStatus()
                    component.startAndWatchBtnEnable(false)
                    CoreManager.getCore(BigWinnerDataProvider::class.java).startMatching()
                })

        // The cancel result subscription is not added to disposables, so resetDelegate does not
        // stop it.
        disposables.add(FragmentLauncher.throttleClicks(component.mCancelBtn, 1000).observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    CoreManager.getCore(BigWinnerDataProvider::class.java).cancelGameMatching().subscribe({
                        if (it) {
                            // The panel is reset only if the status is still below 2 (joining or
                            // matching), so a game that began while the cancel was pending keeps
                            // its view.
                            if (CoreManager.getCore(BigWinnerDataProvider::class.java).getGameStatus() < 2) {
                                component.resetGameStatus()
                            }
                        } else {
                            component.toast("取消匹配失败")
                        }
                    }, RxErrorHandler.errorConsumer(TAG, "cancelGameMatching error"))
                })

    }

    fun resetDelegate() {
        disposables.clear()
        countdownDisposable?.dispose()
        winnerDisposable?.dispose()
        isCountingDown = false
    }

    fun refreshButtonState() {
        // Status 0 shows join, 1 shows cancel, 2 and 3 hide every button, 4 shows play again, and
        // any other value leaves the buttons unchanged.
        when (CoreManager.getCore(BigWinnerDataProvider::class.java).getGameStatus()) {
            0 -> {
                showJoinState()
            }
            1 -> {
                showCancelState()
            }
            2 -> {
                hideAllButtons()
            }
            3 -> {
                hideAllButtons()
            }
            4 -> {
                showPlayAgainState()
            }
        }
    }

    fun refreshBroadcastText() {
        // Statuses 2, 3 and any unlisted value keep the current broadcast text.
        when (CoreManager.getCore(BigWinnerDataProvider::class.java).getGameStatus()) {
            1 -> {
                component.updateBroadcast("正在匹配玩家...")
            }
            0 -> {
                component.updateBroadcast("9人依次抽奖，中奖最大者通吃全部奖品")
            }
            4 -> {
                component.updateBroadcast("比赛结束")
            }
        }
    }

    fun showPlayAgainState() {
        component.mStartBtn.visible()
        component.mStartWatchBtn.visible()
        component.mCancelBtn.invisible()
        setStartButtonText("再玩一局")
    }

    fun hideAllButtons() {
        component.mStartBtn.invisible()
        component.mStartWatchBtn.invisible()
        component.mCancelBtn.invisible()
    }

    fun showCancelState() {
        component.mStartBtn.invisible()
        component.mStartWatchBtn.invisible()
        component.mCancelBtn.visible()
    }

    fun showJoinState() {
        component.mStartBtn.visible()
        component.mStartWatchBtn.visible()
        component.mCancelBtn.invisible()
        setStartButtonText("我要参与")
    }

    /**
     * Builds the label as text + "[JUAN]" + "x10" and swaps the placeholder for a 22 dp icon. For
     * "我要参与" (4 chars), i is 4 and the span covers indices 4 to 10.
     */
    private fun setStartButtonText(text: String) {
        val ctx = component.context

        // Create a new spannable with the two strings
        val endTipText = "[JUAN]"
        val builder = SpannableStringBuilder(text)
        builder.append(endTipText).append("x10")
        val str = builder.toString()
        val i = str.indexOf(endTipText)

        val drawable = DrawableUtils.getDrawableSafely(R.drawable.turntable_lottery_icon)
        // If the drawable cannot be loaded, no span is set and the placeholder text shows as plain
        // characters.
        drawable?.let {
            it.setBounds(0, 0, DensityUtil.dip2px(ctx, 22f), DensityUtil.dip2px(ctx, 22f))

            builder.setSpan(CustomImageSpan(it, 2,
                    DensityUtil.dip2px(ctx, 8f), DensityUtil.dip2px(ctx, 2f)),
                    i,
                    i + endTipText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        component.mStartBtn.text = builder
    }

    fun startCountDown() {
        Logger.info(TAG, "doStartCountDown")

        // Disposing any running countdown first keeps only one timer writing to the broadcast.
        stopCountDown()

        isCountingDown = true
        countdownDisposable = CountDownUtil.startCountDown(3,
            object : SeatZoneListener {
            override fun updateSeatState(secondsUntilFinished: Int, finished: Boolean) {
                Logger.debug(TAG, "countdown :${secondsUntilFinished}")
                component.updateBroadcast("准备开始 $secondsUntilFinished")
                if (finished) {
                    Logger.debug(TAG, "countdown finished")
                    // This must run before startBigWinnerGame, which returns false while
                    // isCountingDown is still true.
                    stopCountDown()
                    if (!startBigWinnerGame()) {
                        // Results are not ready yet, so a waiting message replaces the countdown
                        // text.
                        component.updateBroadcast("系统正在抽奖...")
                    }
                }
            }
        })

        onCountDownStarted()
    }

    /**
     * Empty hook, called right after the countdown is scheduled.
     */
    open fun onCountDownStarted() {
    }

    open fun cancelWinnerCheck() {
        winnerDisposable?.dispose()
    }

    fun stopCountDown() {
        isCountingDown = false
        countdownDisposable?.dispose()
    }

    /**
     * Order matters: timers are stopped before the buttons and text are redrawn from the current
     * status, so no countdown tick overwrites the refreshed broadcast.
     */
    fun refreshState() {
        stopCountDown()
        cancelWinnerCheck()
        refreshButtonState()
        refreshBroadcastText()
    }

    fun startBigWinnerGame(): Boolean {
        Logger.info(TAG, "startBigWinnerGame")
        val winnerResult = CoreManager.getCore(BigWinnerDataProvider::class.java).getResults()
        // Returns false for null results, empty items or a running countdown; the caller then
        // shows the waiting text instead.
        return if (winnerResult == null || StringUtils.isEmpty(winnerResult.getItems()) || isCountingDown) {
            Logger.debug(TAG,
                "winner result error: ${winnerResult}" +
                        " iscountdown: ${isCountingDown}")
            false
        } else {
            cancelWinnerCheck()
            component.fillDataIntoAllBackSideScoreList()
            component.startWinnerLottery()
            true
        }
    }

    companion object {
        /**
         * Public accessor for the private log tag.
         */
        val tag: String
            get() = TAG

        private val TAG = "GameDelegate"
    }
}
