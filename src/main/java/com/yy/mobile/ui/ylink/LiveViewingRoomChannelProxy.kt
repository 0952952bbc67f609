/*
 * Wraps an AudienceLiveViewingRoom, forwarding the IViewingRoom members it does not override, and
 * reacts to channel bus events: type and info changes, join success, leave, kick notices and join
 * failures. Handlers are attached by onEventBind and detached by onEventUnBind. Two pieces of
 * state are shared. kickoffInfos holds kick notices whose user is not yet known;
 * onOtherUserCurrentChannelKickoff fills it and onRequestDetailUserInfo drains it. channelJoinTime
 * is set on join and read when leaving. Failure paths show dialogs through dialogManager whose
 * callbacks reset join state, retry with a password, swap to the next channel or finish the
 * activity.
 */
package com.yy.mobile.ui.ylink

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle

import com.duowan.mobile.basemedia.watchlive.activity.IViewingRoom
import com.duowan.mobile.basemedia.watchlive.template.ChannelBaseParam
import com.duowan.mobile.entlive.events.CurrentChannelKickoffEvent
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.components.support.RxFragmentActivity
import com.teldafen.mobile.spdt.ResourceUtils
import com.teldafen.mobile.spdt.TemplateFilterDelegate
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.EventCenter
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.config.AppConfig
import com.yy.mobile.hiido.HiidoReporter
import com.yy.mobile.liveapi.chatemotion.uicore.ChatEmotionCore
import com.yy.mobile.plugin.main.events.ChannelInfoUpdateEvent
import com.yy.mobile.plugin.main.events.ChannelTuoRenChangedEvent
import com.yy.mobile.plugin.main.events.CurrentChannelTypeChangeEvent
import com.yy.mobile.plugin.main.events.CurrentMultiKickEvent
import com.yy.mobile.plugin.main.events.CurrentMultiKickNotifyEvent
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent
import com.yy.mobile.plugin.main.events.LeaveChannelEvent
import com.yy.mobile.plugin.main.events.OtherUserCurrentChannelKickoffEvent
import com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent
import com.yy.mobile.plugin.main.events.RequestJoinChannelErrorEvent
import com.yy.mobile.plugin.main.events.RequestJoinChannelNoChannelEvent
import com.yy.mobile.plugin.main.events.RequestJoinChannelTimeoutEvent
import com.yy.mobile.plugin.pluginunionlive.R
import com.yy.mobile.statistic.StatisticManager
import com.yy.mobile.ui.utils.dialog.ConfirmDialogParams
import com.yy.mobile.ui.utils.dialog.DialogLinkCallback
import com.yy.mobile.ui.utils.dialog.DialogLinkManager
import com.yy.mobile.ui.utils.dialog.DialogOkListener
import com.yy.mobile.ui.utils.dialog.MessageDialog
import com.yy.mobile.ui.violent.LiveRoomHolder
import com.yy.mobile.util.RxErrorHandler
import com.yy.mobile.util.log.Logger
import com.yy.mobile.yyapi.event.EnabledFlag
import com.garvato.core.CoreManager
import com.garvato.core.basechannel.ChannelCore
import com.garvato.core.channel.ChannelState
import com.garvato.core.channel.OtherUserCurrentChannelKickoffInfo
import com.garvato.core.pluginsconfig.PluginConfigManager
import com.garvato.core.statistic.JoinStatistic

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.HashMap
import java.util.TreeMap

/**
 * Any IViewingRoom member not overridden below runs on audienceRoom, so lifecycle and scene calls
 * still reach the wrapped room.
 */
class LiveViewingRoomChannelProxy(private val audienceRoom: AudienceLiveViewingRoom) : IViewingRoom<ChannelBaseParam> by audienceRoom, EventCompat {
    /**
     * Created on the first bind and reused for every later bind and unbind.
     */
    private var eventBinder: EventBinder<LiveViewingRoomChannelProxy>? = null
    /**
     * Pending kick notices keyed by kicked uid, at most one per uid, so a second kick of the same
     * uid replaces the first before its user info arrives. It is emptied on unbind, join success
     * and leave so tips from an old channel are never shown.
     */
    private var kickoffInfos = TreeMap<Long, OtherUserCurrentChannelKickoffInfo>()
    /**
     * Epoch milliseconds of the last join, or of the bind if the user was already in the channel.
     * It stays 0 until one of those happens.
     */
    private var channelJoinTime = 0L
    private val joinSuccessHelper = JoinSuccessHelper()

    /**
     * Filter built from SpdtTemplateFilter; onUpdateCurrentChannelInfo asks it whether the
     * resolved plugin id means the channel must be left.
     */
    private val templateFilter by TemplateFilterDelegate(SpdtTemplateFilter::class.java)

    /**
     * Besides binding, starts the join clock when the channel is already joined at bind time, so a
     * later leave still reports a duration without a fresh join event.
     */
    override fun onEventBind() {
        if (eventBinder == null) {
            eventBinder = `LiveViewingRoomChannelProxy$$EventBinder`()
        }
        eventBinder!!.bindEvent(this)
        if (CoreManager.getChannelCore().channelState == ChannelState.In_Channel)
            channelJoinTime = System.currentTimeMillis()
    }

    /**
     * Dropping pending kicks here keeps a later rebind from showing tips about users kicked while
     * unbound.
     */
    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
        kickoffInfos.clear()
    }

    @SuppressLint("CheckResult")
    @BusEvent
    fun onCurrentChannelTypeChange(busEventArgs: CurrentChannelTypeChangeEvent) {
        // Takes the template id and both sids from the event itself. The scene emitted by
        // updateChannelInfo is passed to applySceneToRoot.
        val info = busEventArgs.channelInfo
        Logger.info(TAG, "onCurrentChannelTypeChange called with: busEventArgs info = $info")
        // Errors go to the same error consumer as in onChannelTuoRenChanged.
        updateChannelInfo(info.templateid, info.topSid, info.subSid)
                .subscribe(
                        {
                            this@LiveViewingRoomChannelProxy.applySceneToRoot(it)
                        }
                        , RxErrorHandler.errorConsumer(TAG, "updateChannelInfo error"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Only injects resources; the saved state is not read.
        ResourceUtils.inject(this)
    }

    @SuppressLint("CheckResult")
    @BusEvent
    fun onChannelTuoRenChanged(event: ChannelTuoRenChangedEvent) {
        // Unlike onCurrentChannelTypeChange, the template id comes from the channel core's current
        // value, not from the event. A null channel info is ignored.
        val channelInfo = event.channelInfo
        Logger.info(TAG, "onChannelTuoRenChanged channelInfo = $channelInfo")
        if (channelInfo != null) {
            updateChannelInfo(CoreManager.getChannelCore().templateId, channelInfo.topSid, channelInfo.subSid)
                    .subscribe(
                            {
                                this@LiveViewingRoomChannelProxy.applySceneToRoot(it)
                            }
                            , RxErrorHandler.errorConsumer(TAG, "updateChannelInfo error"))
        }
    }

    @SuppressLint("CheckResult")
    @BusEvent(sync = true)
    fun onJoinChannelSuccess(busEventArgs: JoinChannelSuccessEvent) {
        // Join success resets per-channel state: pending kicks from the previous channel are
        // dropped, the join clock restarts, and the join helper is handed the activity.
        Logger.info(TAG, "onJoinChannelSuccess channelInfo = ${busEventArgs.channelInfo}")
        if (kickoffInfos.size > 0) {
            kickoffInfos.clear()
        }
        // Starts the auth flow after every successful join; the result goes to the join-result
        // consumer, which shows the auth tip when a check is due.
        LiveRoomHolder.instance.authObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LiveViewingRoomJoinResultConsumer, RxErrorHandler.errorConsumer(TAG, "authRx error"))
        // Set before runOnJoinSuccess so the leave report measures from this join.
        channelJoinTime = System.currentTimeMillis()
        runOnJoinSuccess()
    }

    @BusEvent(sync = true)
    fun leaveCurrentChannel(busEventArgs: LeaveChannelEvent) {
        // Clears pending kicks, reports the leave, then sends the stay time in milliseconds under
        // "key1". Example: joined at 1000000 and left at 1045000 gives "45000".
        val channelInfo = busEventArgs.channelInfo
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "[leaveCurrentChannel]")
        }
        kickoffInfos.clear()
        ChannelMessages.ChannelJoinReporter.leaveChannel(channelInfo)
        val params = HashMap<String, String>()
        params["key1"] = ((System.currentTimeMillis() - channelJoinTime).toString())
        HiidoReporter.instance.reportEvent(LoginUtil.getUid(), "11111", "0000", params)
    }

    /**
     * 有人在当前频道被踢，如果没有被踢用户的信息，先缓存踢人信息并请求用户信息，
     * 收到用户信息之后再提示
     */
    @BusEvent(sync = true)
    fun onOtherUserCurrentChannelKickoff(busEventArgs: OtherUserCurrentChannelKickoffEvent) {
        // A tip is shown only while in the channel and only for kicks aimed at the top-level
        // channel (toSubSid of -1 or 0). If the user is cached, the tip is shown at once.
        // Otherwise the notice is parked in kickoffInfos and user info is requested;
        // onRequestDetailUserInfo finishes the job.
        val kickoffInfo = busEventArgs.kickoffInfo
        Logger.info(TAG, "[onOtherUserCurrentChannelKickoff] OtherUserCurrentChannelKickoffInfo = $kickoffInfo")
        val channelCore = CoreManager.getChannelCore()
        val channelState = channelCore.channelState
//        如果是在频道内才需要提示踢人信息
        if (channelState == ChannelState.In_Channel && (kickoffInfo.toSubSid == -1L || kickoffInfo.toSubSid == 0L)) {
            val who = CoreManager.getUserCore().getUserInfo(kickoffInfo.uid)
            if (who != null) {
                val nickName = who.nickName
                // kickType picks the text: 0 kicked out, 1 ID banned, 2 IP banned. Any other value
                // shows nothing.
                if (kickoffInfo.kickType == 0) {
                    CoreManager.getCore(ChatEmotionCore::class.java).showTip("通知：" + nickName + " 被管理员踢出频道")
                } else if (kickoffInfo.kickType == 1) {
                    CoreManager.getCore(ChatEmotionCore::class.java).showTip("通知：" + nickName + " 被管理员封ID")
                } else if (kickoffInfo.kickType == 2) {
                    CoreManager.getCore(ChatEmotionCore::class.java).showTip("通知：" + nickName + " 被管理员封IP")
                }
            } else {
                //记录踢人信息，等用户信息返回后再提示
                kickoffInfos[kickoffInfo.uid] = kickoffInfo
                CoreManager.getUserCore().requestUserInfo(kickoffInfo.uid, false)
            }
        }
    }

    @BusEvent
    fun onRequestDetailUserInfo(event: RequestDetailUserInfoEvent) {
        // Completes a parked kick notice when the user info reply for that uid comes back without
        // error. The entry is removed only after a tip is shown. If the user has left the channel
        // meanwhile, it stays until the next clear.
        val uid = event.uid
        val userInfo = event.userInfo
        val requestId = event.requestId
        val error = event.error
        if (error == null && userInfo != null && uid > 0 && kickoffInfos.size > 0) {
            val info = kickoffInfos[uid]
            if (info != null) {
                val channelCore = CoreManager.getChannelCore()
                val channelState = channelCore.channelState
                //如果是在频道内才需要提示踢人信息
                if (channelState == ChannelState.In_Channel && (info.toSubSid == -1L || info.toSubSid == 0L)) {
                    // Same three kickType texts as in onOtherUserCurrentChannelKickoff, here using
                    // the nickname from the reply.
                    val nickName = userInfo!!.nickName
                    if (info.kickType == 0) {
                        CoreManager.getCore(ChatEmotionCore::class.java).showTip("通知：" + nickName + " 被管理员踢出频道")
                    } else if (info.kickType == 1) {
                        CoreManager.getCore(ChatEmotionCore::class.java).showTip("通知：" + nickName + " 被管理员封ID")
                    } else if (info.kickType == 2) {
                        CoreManager.getCore(ChatEmotionCore::class.java).showTip("通知：" + nickName + " 被管理员封IP")
                    }
                    kickoffInfos.remove(uid)
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    @BusEvent(sync = true)
    fun onUpdateCurrentChannelInfo(busEventArgs: ChannelInfoUpdateEvent) {
        Logger.info(TAG, "[onUpdateCurrentChannelInfo] ${busEventArgs.channelInfo}")
        // Resolves the plugin id for the channel's template and sids via PluginConfigManager. A
        // null channel info or a missing config leaves templateId null, and the filter then sees
        // "".
        val channelInfo = busEventArgs.channelInfo
        var templateId: String? = null
        if (channelInfo != null) {
            val info = PluginConfigManager.getInstance().getPluginConfigInfo(channelInfo.templateid, channelInfo.topSid, channelInfo.subSid)
            templateId = info?.plugin
            Logger.info(TAG, "originTemplateId = ${channelInfo.templateid}, templateId = $templateId")
        }
        // When the filter accepts the id, join state is reset and a no-channel dialog is shown.
        // Its OK button swaps to the next channel.
        if (templateFilter.accepts(templateId ?: "")) {
            //需要从新进入一遍频道
            CoreManager.getChannelCore().resetJoinState()
            val success = EventCenter.getDefault().register(JoinChannelSuccessEvent::class.java, false, true)
            // Subscribes to join success until the activity is destroyed. The subscription is
            // disposed when the user confirms the dialog, before the swap.
            val observer = success
                    .compose((activity as RxFragmentActivity).bindUntilEvent(ActivityEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { }
            dialogManager.showDialog(MessageDialog(activity.getString(R.string.str_no_channel_error), false, object : DialogOkListener {
                override fun onOk() {
                    if (isActivityValid(this@LiveViewingRoomChannelProxy)) {
                        observer.dispose()
                        autoSwapToNextChannel()
                    }
                }
            }))
        }
    }

    @BusEvent(sync = true)
    fun onRequestJoinChannelTimeout(event: RequestJoinChannelTimeoutEvent) {
        val busEventArgs = event
        /**requestId*/
        val requestId = busEventArgs.requestId
        val errorVo = busEventArgs.error
        // The join result is reported through JoinStatistic before the alive check, so it is
        // recorded even when no dialog can be shown.
        Logger.info(TAG, "onRequestJoinChannelTimeout parseJoinError code = " + errorVo.code)
        val statistic = StatisticManager.getInstance().getStatistic(JoinStatistic::class.java)
        if (statistic != null) {
            (statistic as JoinStatistic).reportJoinResult()
        } else {
            throw NullPointerException()
        }
        if (!isActivityAlive()) {
            Logger.info(TAG, " onRequestJoinChannelTimeout not isResumed")
            return
        }
        // Message text comes from the error code. OK resets join state first, then finishes the
        // activity only if it is still alive.
        dialogManager.showDialog(MessageDialog(ChannelMessages.getJoinErrorMessage(activity, errorVo.code), false, object : DialogOkListener {
            override fun onOk() {
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "onRequestJoinChannelTimeout onOK")
                }
                clearJoinState(this@LiveViewingRoomChannelProxy)
                if (isActivityValid(this@LiveViewingRoomChannelProxy)) {
                    activity.finish()
                }
            }
        }))
    }

    @BusEvent(sync = true)
    fun onRequestJoinChannelError(event: RequestJoinChannelErrorEvent) {
        /**requestId*/
        val requestId = event.requestId
        val errorVo = event.error
        // Reports the join result, then returns quietly if the activity is gone.
        Logger.info(TAG, "onRequestJoinChannelError parseJoinError code = " + errorVo.code)
        val statistic = StatisticManager.getInstance().getStatistic(JoinStatistic::class.java)
        if (statistic != null) {
            (statistic as JoinStatistic).reportJoinResult()
        } else {
            throw NullPointerException()
        }
        if (!isActivityAlive()) {
            Logger.info("LiveViewingRoomChannelProxy", " onRequestJoinChannelError channel not checkActivityValid")
            return
        }
        // Codes 6, 401 and 405 lead to a password prompt, and only while the activity is resumed.
        // Every other code shows the two-button join error dialog.
        if (errorVo.code == 6 || errorVo.code == 401 || errorVo.code == 405) {
            Logger.info(TAG, " onRequestJoinChannelError parseJoinError SUB_Channel_Join_NoChannel = " + errorVo.code)
            if (!(activity as LiveTemplateActivity).isResume()) {
                Logger.info("LiveViewingRoomChannelProxy", "onRequestJoinChannelError  not isResumed")
                return
            }
            // Join state is reset before prompting, so the retry from confirm starts a new join.
            resetJoinState()
            dialogManager.showInputDialog(activity.getString(R.string.str_user_need_passwd), false, true, true, object : DialogLinkManager.InputDialogListener {
                override fun confirm(password: String?): Boolean {
                    // A null password becomes "". The retry reuses the channel core's current join
                    // params and is dropped by doJoinChannel if either sid is 0.
                    doJoinChannel(password ?: "", CoreManager.getChannelCore().joinParams)
                    return true
                }

                override fun cancel() {
                    if (isActivityValid(this@LiveViewingRoomChannelProxy)) {
                        activity.finish()
                    }
                }

                override fun onExit() {

                }
            })
        } else {
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "[zhangsan] 进入频道失败，非输入密码的情况 ")
            }
            // Uses the application context rather than the activity to build the text, so this
            // branch does not depend on the activity.
            val errMsg = ChannelMessages.getJoinErrorMessage(AppConfig.getInstance().appContext, errorVo.code)
            showJoinErrorDialog(errMsg)
        }
    }

    @BusEvent(sync = true)
    fun onCurrentMultiKickNotify(event: CurrentMultiKickNotifyEvent) {
        Logger.info(TAG, "onCurrentMultiKickNotify() called")
        // Another client has taken over this session. The only choice is OK, which finishes the
        // activity if it is alive.
        dialogManager.showDialog(MessageDialog(activity.getString(R.string.str_kicked_by_other_client), false, object : DialogOkListener {
            override fun onOk() {
                if (isActivityValid(this@LiveViewingRoomChannelProxy)) {
                    activity.finish()
                }
            }
        }))
    }

    @BusEvent(sync = true)
    fun onCurrentMultiKick(event: CurrentMultiKickEvent) {
        val kick = event.kick
        // Asks whether to kick the other client. Cancel finishes the activity. Confirm first sets
        // the channel ids from kick.sid, with sub id 0, when no sid is known yet, then replies
        // through ChannelCore with the current sids, template id and join params.
        dialogManager.showDialog(ConfirmDialogParams(activity.getString(R.string.str_kick_other_client), false, object : DialogLinkCallback {
            override fun onCancel() {
                Logger.info(TAG, "onCurrentMultiKick onCancel")
                if (isActivityValid(this@LiveViewingRoomChannelProxy)) {
                    activity.finish()
                }
            }

            override fun onConfirm() {
                Logger.info(TAG, "onCurrentMultiKick sid = " + sid + "; subsid = " + sSid + "; kick.sid = " + kick.sid)
                if (sid == 0L) {
                    channelBaseParam.setChannelIds(kick.sid, 0)
                }
                CoreManager.getCore(ChannelCore::class.java).replyMultiKick(sid, sSid, kick, templateId, CoreManager.getChannelCore().joinParams)
            }
        }))
    }


    @BusEvent(sync = true)
    fun onCurrentChannelKickoff(event: CurrentChannelKickoffEvent) {
        val kickoff = event.kickoffInfo
        // Only a kick from the top-level channel (toSubSid -1 or 0) shows a dialog. The text is
        // built from the reason code and reason text.
        if (kickoff.toSubSid == -1L || kickoff.toSubSid == 0L) {
            val message = ChannelMessages.getKickOffMessage(kickoff.reasonCode, activity, kickoff.reasonText)
            showJoinErrorDialog(message)
        }
    }

    @BusEvent(sync = true)
    fun onRequestJoinChannelNoChannel(event: RequestJoinChannelNoChannelEvent) {
        /**requestId*/
        val requestId = event.requestId
        // Unlike the timeout and error handlers, no statistic is reported and the activity is not
        // checked before the dialog is shown.
        val errorVo = event.error
        Logger.info(TAG, "onRequestJoinChannelNoChannel parseJoinError Channel_Join_NoChannel = " + errorVo.code)
        val errMsg = ChannelMessages.getJoinErrorMessage(AppConfig.getInstance().appContext, errorVo.code)
        showJoinErrorDialog(errMsg)
    }

    @BusEvent
    fun onChangeEntTemplateArgs(flag: EnabledFlag) {
        // The enabled flag selects the "default" scene, otherwise "force_old".
        if (flag.isEnabled) {
            this.applySceneToRoot("default")
        } else {
            this.applySceneToRoot("force_old")
        }
    }

    /**
     * Shared by the password path and by clearJoinState in dialog callbacks.
     */
    private fun resetJoinState() {
        CoreManager.getChannelCore().resetJoinState()
    }

    private fun doJoinChannel(password: String, param: HashMap<String, String>?) {
        // Both sids must be non-zero. For example, sid 1234 with sSid 0 logs a warning and joins
        // nothing.
        if (sid == 0L || sSid == 0L) {
            Logger.warn(TAG, "lisi joinChannel null return")
            return
        }
        Logger.info("LiveViewingRoomChannelProxy", "joinChannel sid = %d , ssid = %d", sid, sSid)
        CoreManager.getChannelCore().joinChannel(sid, sSid, password, templateId, param)
    }

    /**
     * Confirm swaps to the next live room. Cancel resets join state, then finishes the activity if
     * it is still alive.
     */
    private fun showJoinErrorDialog(errMsg: String) {
        Logger.info(TAG, "进频道失败：" + errMsg)
        dialogManager.showDialog(ConfirmDialogParams(errMsg, "随便看看", "回到首页", false, object : DialogLinkCallback {
            override fun onConfirm() {
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "自动上滑到下个直播间")
                }
                autoSwapToNextChannel()
            }

            override fun onCancel() {
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "onRequestJoinChannelTimeout onCancel")
                }
                clearJoinState(this@LiveViewingRoomChannelProxy)
                if (isActivityValid(this@LiveViewingRoomChannelProxy)) {
                    activity.finish()
                }
            }
        }))
    }

    /**
     * The helper receives the activity and a callback. The callback resets join state and finishes
     * the activity, and only finishes it while the activity is alive.
     */
    private fun runOnJoinSuccess() {
        joinSuccessHelper.onActivityJoined(activity as LiveTemplateActivity) {
            CoreManager.getChannelCore().resetJoinState()
            if (isActivityValid(this@LiveViewingRoomChannelProxy)) {
                activity.finish()
            }
        }
    }

    /**
     * 测试Activity是否存活
     * @return activity is valid
     */
    private fun isActivityAlive(): Boolean {
        if (activity == null) {
            return false
        }
        if (activity.isFinishing) {
            return false
        }
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed) {
            false
        } else true
    }

    companion object {

        const val TAG = "LiveViewingRoomChannelProxy"

        /**
         * Gives dialog callbacks the same check as isActivityAlive, run at click time, since the
         * activity may have died while the dialog was open.
         */
        fun isActivityValid(liveViewingRoomChannelProxy: LiveViewingRoomChannelProxy): Boolean {
            return liveViewingRoomChannelProxy.isActivityAlive()
        }

        /**
         * Lets dialog callbacks reset the channel core's join state through the proxy they were
         * created by.
         */
        private fun clearJoinState(liveViewingRoomChannelProxy: LiveViewingRoomChannelProxy) {
            liveViewingRoomChannelProxy.resetJoinState()
        }
    }
}
