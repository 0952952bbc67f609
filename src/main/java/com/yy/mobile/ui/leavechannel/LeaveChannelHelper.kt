/*
 * Decides whether leaving a live channel should first show a follow-the-anchor prompt, or should
 * leave at once. start() records the current top-mic user and subscribes to events for channel
 * join, follow, unfollow, login, mic queue and anchor info. Each handler either updates
 * lastTopMicUid, records the join time, or re-queries the follow state into hasSubscribedAnchor.
 * exitChannel() reads that shared state through needLeaveChannelTip() and then either shows
 * LeaveChannelTipComponent with the anchor uid or leaves directly. start() must run before
 * exitChannel() so the state gets filled, and release() ends every subscription.
 */
package com.yy.mobile.ui.leavechannel

import android.os.Bundle
import android.support.v4.app.FragmentActivity

import com.yy.mobile.EventCenter
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.liveapi.social.events.SocialAnchorInfoEvent
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent
import com.yy.mobile.plugin.main.events.LoginSucceedEvent
import com.yy.mobile.plugin.main.events.MicQueueUpdateEvent
import com.yy.mobile.plugin.main.events.SubscribeResultEvent
import com.yy.mobile.plugin.main.events.UnSubscribeResultEvent
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore
import com.yy.mobile.util.ActivityUtil
import com.yy.mobile.util.RxErrorHandler
import com.yy.mobile.util.log.Logger
import com.garvato.core.CoreManager
import com.garvato.core.channel.ChannelInfo
import com.garvato.core.channel.ChannelState
import com.garvato.core.channelofficialInfo.OfficialChannelCore
import com.garvato.core.subscribe.SubscribeCore

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class LeaveChannelHelper {
    companion object {
        private val LOG_TAG = "LeaveChannelHelper"
        /**
         * Five minutes in milliseconds (5 × 60 × 1000 = 300000); the tip is only considered once
         * the user has stayed longer than this.
         */
        private val CHECK_DELAY_MILLIS = (5 * 60) * 1000
    }

    private val disposables = CompositeDisposable()

    /**
     * Holds only the latest follow-state query; it is disposed before each new query and when a
     * follow or unfollow result arrives, so an older answer cannot overwrite newer state.
     */
    private var subscribeCheckDisposable: Disposable? = null

    /**
     * Time of the last non-official join; stays 0 for official channels or before any join, which
     * makes needLeaveChannelTip() return false.
     */
    private var joinChannelTimeMillis = 0L

    /**
     * Last known follow state for lastTopMicUid; reset to false whenever that uid is not positive.
     */
    private var hasSubscribedAnchor = false

    private var lastTopMicUid = 0L // 上一次顶置麦的用户

    fun start() {
        // Seeded before the listeners attach, so checks that run before any mic event already
        // target the current top-mic user.
        lastTopMicUid = CoreManager.getChannelCore()?.getCurrentTopMicId() ?: 0
        registerJoinChannelEvent()
        registerSubscribeResultEvent()
        registerUnsubscribeResultEvent()
        registerLoginSucceedEvent()
        registerMicQueueUpdateEvent()
        registerSocialAnchorInfoEvent()

        // The join event may have fired before start(), so a channel the user is already in is
        // handled here as if it had just been joined.
        if (CoreManager.getChannelCore()?.getChannelState() == ChannelState.In_Channel) {
            onJoinChannelSuccess(CoreManager.getChannelCore()?.getCurrentChannelInfo())
        }
    }

    private fun registerJoinChannelEvent() {
        val disposable = EventCenter.getDefault().register(JoinChannelSuccessEvent::class.java, false, true).subscribe({ event ->
            onJoinChannelSuccess(event.getChannelInfo())
        }, { throwable ->
            Logger.error(LOG_TAG, "registJoinChannelEvent error:", throwable)
        })
        disposables.add(disposable)
    }

    private fun registerSubscribeResultEvent() {
        val disposable = EventCenter.getDefault().register(SubscribeResultEvent::class.java, false, true).subscribe({ event ->
            if (event.getAnchorUid() == lastTopMicUid && event.isSuccess()) {
                // 关注成功
                RxErrorHandler.safeDispose(subscribeCheckDisposable)
                Logger.info(LOG_TAG, "subscribe Success")
                hasSubscribedAnchor = true
            }
        }, { throwable ->
            Logger.error(LOG_TAG, "registSubscribeResultEvent error:", throwable)
        })
        disposables.add(disposable)
    }

    private fun registerUnsubscribeResultEvent() {
        val disposable = EventCenter.getDefault().register(UnSubscribeResultEvent::class.java, false, true)
            .subscribe({ event ->
                if (event.getAnchorUid() == lastTopMicUid && event.isSuccess()) {
                    // 取关成功
                    RxErrorHandler.safeDispose(subscribeCheckDisposable)
                    Logger.info(LOG_TAG, "unSubscribe Success")
                    hasSubscribedAnchor = false
                }
            }, RxErrorHandler.errorConsumer(LOG_TAG))
        disposables.add(disposable)
    }

    /**
     * 登录成功时查询是否关注
     */
    private fun registerLoginSucceedEvent() {
        val disposable = EventCenter.getDefault().register(LoginSucceedEvent::class.java, false, true)
            .subscribe({
                Logger.info(LOG_TAG, "onLoginSuccess checkHasSubscribe")
                checkHasSubscribeAnchor()
            }, RxErrorHandler.errorConsumer(LOG_TAG))
        disposables.add(disposable)
    }

    /**
     * 麦序变化时重新查询关注状态
     */
    private fun registerMicQueueUpdateEvent() {
        val disposable = EventCenter.getDefault().register(MicQueueUpdateEvent::class.java, false, true)
            .subscribe({ event ->
                lastTopMicUid = event.getTopMicUid()

                Logger.info(LOG_TAG, "onMicUpdate: $lastTopMicUid checkHasSubscribe")
                checkHasSubscribeAnchor()
            }, RxErrorHandler.errorConsumer(LOG_TAG))
        disposables.add(disposable)
    }

    /**
     * 社交主播信息变化时重新查询关注状态
     */
    private fun registerSocialAnchorInfoEvent() {
        val disposable = EventCenter.getDefault().register(SocialAnchorInfoEvent::class.java, false, true)
            .subscribe{event ->

                lastTopMicUid = event.anchorUid

                Logger.info(LOG_TAG, "onSocialAnchorInfo: $lastTopMicUid checkHasSubscribe")
                checkHasSubscribeAnchor()
            }
        disposables.add(disposable)
    }

    private fun onJoinChannelSuccess(channelInfo: ChannelInfo?) {
        if (channelInfo != null) {
            Logger.info(LOG_TAG, "onJoinChannelSuccess:" + channelInfo.topSid)
            lastTopMicUid = CoreManager.getChannelCore()?.getCurrentTopMicId() ?: 0
            // Official channels store 0, so the time check in needLeaveChannelTip() always fails
            // for them; any other join restarts the five-minute clock.
            joinChannelTimeMillis =
                if (isOfficialChannel(channelInfo)) 0 else System.currentTimeMillis()
            checkHasSubscribeAnchor()
        }
    }

    private fun isOfficialChannel(channelInfo: ChannelInfo?): Boolean {
        return if (channelInfo != null) {
            val officialChannelCore: OfficialChannelCore? =
                CoreManager.getCore(OfficialChannelCore::class.java)
            // Returns true when the official-channel core is unavailable or the channel info is
            // null, so missing data counts as official and suppresses the tip.
            officialChannelCore?.isOfficialChannel(channelInfo.topSid) ?: true
        } else {
            true
        }
    }

    private fun checkHasSubscribeAnchor() {

        // Without a positive top-mic uid there is no anchor to follow; clearing the flag here lets
        // needLeaveChannelTip() rely on lastTopMicUid alone for that case.
        if (lastTopMicUid <= 0) {
            hasSubscribedAnchor = false
            return
        }

        // Cancels any in-flight query so that only the answer for the current uid is stored.
        RxErrorHandler.safeDispose(subscribeCheckDisposable)

        val subscribeCore = CoreManager.getCore(SubscribeCore::class.java)

        // If the subscribe core is missing, no query runs and the flag keeps its value; a query
        // error is only logged and likewise leaves the flag unchanged.
        subscribeCheckDisposable = subscribeCore?.querySubscribe(lastTopMicUid)
            ?.subscribe(
                {
                    Logger.info(LOG_TAG, "checkHasSubscribeAnchor $it")
                    hasSubscribedAnchor = it
                },
                { throwable ->
                    Logger.error(LOG_TAG, "checkHasSubscribeAnchor error:", throwable)
                }
            )
    }

    private fun needLeaveChannelTip(): Boolean {
        if (!LoginUtil.isLogined()) {
            //未登录不弹
            return false
        }
        // Example: after a join at time T, an exit at T + 300000 ms still returns false because
        // the check uses <=, while an exit at T + 300001 ms passes this check.
        if (joinChannelTimeMillis <= 0 || (System.currentTimeMillis() - joinChannelTimeMillis) <= CHECK_DELAY_MILLIS) {
            Logger.info(LOG_TAG, "joinchannel time not enough")

            // 加入频道时间不超过5分钟不弹
            return false
        }

        // The tip is suppressed whenever isOfficialChannel() reports true for the current channel,
        // which includes the case where the channel info or the official-channel core is missing.
        if (isOfficialChannel(CoreManager.getChannelCore()?.getCurrentChannelInfo())) {
            Logger.info(LOG_TAG, "current channel is not official channel")

            // 不是从官方直播间进入的不弹
            return false
        }

        Logger.info(LOG_TAG, "lastTopMicUid:$lastTopMicUid,hasSubscibeAnchor:$hasSubscribedAnchor")

        // Reached only when logged in, past five minutes and not in an official channel; the tip
        // then also needs a known anchor who is not followed.
        return lastTopMicUid > 0 && !hasSubscribedAnchor
    }

    private fun showLeaveChannelTip(activity: FragmentActivity) {
        val dialog = LeaveChannelTipComponent()
        val argument = Bundle()
        // The dialog reads this uid back in onCreateView(); LOG_TAG doubles as the fragment tag.
        argument.putLong(LeaveChannelTipComponent.ANCHOR_UID, lastTopMicUid)
        dialog.arguments = argument
        val fragmentManager = (activity).supportFragmentManager
        if (fragmentManager != null) {
            dialog.show(fragmentManager, LOG_TAG)
        }
    }


    /**
     * 退出频道调用，已登录、进入频道超过5分钟且没有关注主播时弹出提示框，否则直接退出
     */
    fun exitChannel(activity: FragmentActivity?) {
        // An invalid activity makes exit a no-op: neither the tip nor leaving the channel happens.
        if (!ActivityUtil.isActivityValid(activity)) {
            return
        }
        if (needLeaveChannelTip()) {
            showLeaveChannelTip(activity ?: throw java.lang.NullPointerException())
        } else {
            // Direct exit path, with the same steps LeaveChannelTipComponent.leaveChannel() takes
            // after the tip.
            CoreManager.getCore(IBasicFunctionCore::class.java)?.setCurrentState(-1)
            CoreManager.getChannelCore()?.leaveChannel()
            activity?.finish()
        }
    }

    /**
     * 退出时的回收操作
     */
    fun release() {
        // Stops all event listeners and any pending follow query; the helper's state no longer
        // updates after this.
        RxErrorHandler.safeDispose(disposables)
        RxErrorHandler.safeDispose(subscribeCheckDisposable)
    }

}
