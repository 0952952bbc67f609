/*
 * Shows a necklace bead for a PK scene gift, with the gift icon and a circular progress ring, and
 * sends that gift when the bead is clicked. Gift info reaches the bead through bus events. Three
 * info events and several visibility events all pass through showLoserGiftInfo, which caches the
 * latest info, sets mState and either fills the views or hides the bead through beadsManager. A
 * click passes login, liveness and mic checks and then either sends directly or stores a scene key
 * and waits for an MStateEvent carrying the same key. Handlers are live between onEventBind and
 * onEventUnBind, and gift info is requested on attach when already in a channel and on each
 * channel join.
 */
package com.yy.mobile.ui.profile.bead

import android.annotation.SuppressLint
import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.duowan.mobile.entlive.events.BeadVisibilityEvent
import com.duowan.mobile.entlive.events.HotGiftUpEndEvent
import com.duowan.mobile.entlive.events.MStateEvent
import com.duowan.mobile.entlive.events.PaidGiftExtendEvent
import com.duowan.mobile.entlive.events.PkLoserGiftInfoNotifyEvent
import com.duowan.mobile.entlive.events.PkLoserGiftInfoRspEvent
import com.duowan.mobile.entlive.events.SendPaidGiftEvent
import com.duowan.mobile.entlive.events.ShowHotGiftGuidEvent
import com.google.gson.JsonParser
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.live.module.pk.PKSendGiftPopupComponent
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.liveapi.necklace.Bead
import com.yy.mobile.liveapi.necklace.BeadFactory
import com.yy.mobile.liveapi.necklace.BeadGuideTips
import com.yy.mobile.liveapi.necklace.BeadsConfig
import com.yy.mobile.liveapi.necklace.BeadsManager
import com.yy.mobile.liveapi.necklace.scene.BeadScene
import com.yy.mobile.liveapi.pk.IPkCore
import com.yy.mobile.liveapi.pk.PkLoserGiftInfo
import com.yy.mobile.liveapi.pk.PkSceneGiftCore
import com.yy.mobile.liveapi.plugins.IPluginRenderApi
import com.yy.mobile.plugin.Plugins
import com.yy.mobile.plugin.main.events.BasketballStateEvent
import com.yy.mobile.plugin.main.events.ChatInputSwitchEvent
import com.yy.mobile.plugin.main.events.GiftIconVisibleChangedEvent
import com.yy.mobile.plugin.main.events.GiftUIHideEvent
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent
import com.yy.mobile.plugin.main.events.LeaveChannelEvent
import com.yy.mobile.plugin.pluginunionlive.PluginBus
import com.yy.mobile.plugin.pluginunionlive.R
import com.yy.mobile.ui.gift.core.GiftCoreService
import com.yy.mobile.ui.gift.event.HotGiftIconVisibleEvent
import com.yy.mobile.ui.gift.guid.CircleProgressView
import com.yy.mobile.ui.profile.ui.ActivityProvider
import com.yy.mobile.ui.utils.FragmentLauncher
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.pref.PrefsManager
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.garvato.core.CoreManager
import com.garvato.core.basechannel.ChannelCore
import com.garvato.core.channel.ChannelState
import com.garvato.core.gift.GiftConfigParser
import com.garvato.core.gift.GiftCore

import java.io.Serializable

/**
 * ShenYouBeadFactory builds this bead. activityProvider supplies the activity, the fragment
 * container and toasts, while hiding, showing and visibility checks go through the beadsManager
 * held by Bead.
 */
class ShenYouBead(
    private val activityProvider: ActivityProvider,
    beadsManager: BeadsManager
) : Bead(beadsManager) {

    /**
     * Created on the first onEventBind and reused when the bead binds again.
     */
    private var eventBinder: EventBinder<ShenYouBead>? = null

    /**
     * 挂件是否处于显示状态
     */
    private var mState = 0

    /**
     * 引导提示
     */
    private var mGuideDialog: BeadGuideTips? = null

    /**
     * 当前场景礼物id
     */
    private var mGiftId = 0

    /**
     * 神油福利收到的礼物数
     */
    private var mCurrentNum = 0

    /**
     * 神油礼物要求的目标数
     */
    private var mTargetNum = 0

    /**
     * 点击赠送时生成的场景key，用于匹配mstate通知
     */
    private var mPkSceneKey: String? = null

    /**
     * Holds the last info that showLoserGiftInfo accepted for the current channel. restoreState
     * replays it, and the first-send popup reads targetNum from it. It is null until such info
     * arrives.
     */
    private var pkLoserGiftInfo: PkLoserGiftInfo? = null

    /**
     * Looked up in onCreateView and left null when no activity was available, so every later use
     * checks for null.
     */
    private var mGiftIconView: ImageView? = null

    private var mProgressView: CircleProgressView? = null

    /**
     * Gift info is requested here only when the channel is already joined; otherwise
     * onJoinChannelSuccess makes the request.
     */
    override fun onAttach() {
        super.onAttach()
        CoreManager.getChannelCore().run {
            if (channelState == ChannelState.In_Channel) {
                requestPkGiftInfo()
            }
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(): View? {
        // With no activity no view is built, so mGiftIconView and mProgressView stay null.
        if (activityProvider.getActivity() == null) {
            Logger.info(TAG, "onCreateView: activity = null")
            return null
        }
        val inflater = LayoutInflater.from(activityProvider.getActivity() as Context)
        val contentView = FrameLayout(activityProvider.getActivity()).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        // Because a parent is passed, inflate attaches the layout to contentView and returns
        // contentView itself, so both lookups search inside that wrapper.
        return inflater.inflate(R.layout.button_shenyou_gift, contentView).apply {
            mGiftIconView = findViewById(R.id.iv_shenyou_gift_icon)
            mProgressView = findViewById(R.id.cpv_circle_progress)
        }
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        view.apply {
            // The checks run in order and each failure ends the click: a logged-out user gets the
            // login dialog, a dead activity does nothing, and an anchor who is not on the mic gets
            // a toast.
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // 用户没登录直接弹出登录对话框
                    if (!LoginUtil.isLogined()) {
                        LoginUtil.showLoginDialog(activityProvider.getActivity())
                        return
                    }
                    if (!activityProvider.isAlive()) {
                        return
                    }
                    // 判断是否所赠送的主播在麦上
                    if (!checkAnchorOnMic(CoreManager.getChannelCore().currentTopMicId)) {
                        return
                    }
                    onEraserGiftClick()
                }
            })
        }
    }

    /**
     * Asks PkSceneGiftCore for scene gift info for the current top channel, sub channel and top
     * mic; the answer is handled by the bus handlers below, not here.
     */
    fun requestPkGiftInfo() {
        val sid = CoreManager.getCore(ChannelCore::class.java).currentChannelInfo.topSid
        val ssid = CoreManager.getCore(ChannelCore::class.java).currentChannelInfo.subSid
        Logger.info(TAG, "onJoinChannelSuccess, reqPCrossPKArGiftInfo: sid = $sid ssid = $ssid")
        CoreManager.getCore(PkSceneGiftCore::class.java).requestPkSceneGiftInfo(sid,
            ssid,
            CoreManager.getChannelCore().currentTopMicId)
    }

    /**
     * 销毁时关闭引导提示
     */
    override fun onDestroy() {
        // Dismisses the tip without clearing the reference, because the bead is being torn down.
        super.onDestroy()
        if (mGuideDialog != null) {
            mGuideDialog!!.dismiss()
        }
    }

    /**
     * 点击PK赠送动作
     */
    private fun onEraserGiftClick() {
        Logger.info(TAG, "onErasergiftClick")
        // When scene gifts are enabled, the click only stores a fresh scene key, and
        // onReceiveMstate sends the gift once an MStateEvent carries that key. Scene types 2 and 3
        // show a toast and stop. Any other type sends at once and closes the guide tip.
        if (CoreManager.getCore(PkSceneGiftCore::class.java).isSceneGiftEnabled()) {
            val sid: Long = CoreManager.getCore(ChannelCore::class.java).currentChannelInfo.topSid
            val ssid: Long = CoreManager.getCore(ChannelCore::class.java).currentChannelInfo.subSid
            mPkSceneKey = CoreManager.getCore(PkSceneGiftCore::class.java).createSceneKey(sid,
                ssid,
                CoreManager.getChannelCore().currentTopMicId)
            return
        } else if (CoreManager.getCore(PkSceneGiftCore::class.java).sceneGiftInfo.sceneType == 2) {
            activityProvider.showToast("由于主播设备不支持显示脸萌特效，不可赠送道具礼物")
            return
        } else if (CoreManager.getCore(PkSceneGiftCore::class.java).sceneGiftInfo.sceneType == 3) {
            activityProvider.showToast("赠送失败，由于主播版本问题，暂未支持道具玩法")
            return
        }
        sendPkSceneGift()
        dismissTips()
    }

    /**
     * 赠送礼物
     */
    private fun sendPkSceneGift() {
        Logger.info(TAG, "sendPkSenceGift mPkLoserGiftInfo = $pkLoserGiftInfo")
        // The first-send flag is stored per uid and is false until the popup has been shown once,
        // so a user's first send opens the explanation popup instead of sending.
        val prefs = PrefsManager.instance(LoginUtil.getUid())
        val isFirstSendPkSenceGift: Boolean = prefs.getBoolean(KEY_FIRST_SEND_ERASER_GIFT, false)
        if (!isFirstSendPkSenceGift) {//首次赠送礼物
            // With no cached info this returns before the popup and before the flag is set, so the
            // next click tries the first-send path again.
            val info = pkLoserGiftInfo ?: return
            val bundle = Bundle()
            bundle.putString("args_title", "特效神油")
            bundle.putBoolean("args_hot_gift", false)
            bundle.putString("args_msg",
                String.format("累计%d个,消除止血贴", info.targetNum))

            val giftItem = GiftConfigParser.getInstance().getGiftItem(mGiftId)
            if (giftItem != null) {
                // mGiftId stays 0 until showLoserGiftInfo completes its display path; when no gift
                // item is found, args_item is left out of the bundle.
                bundle.putSerializable("args_item", giftItem as Serializable)
            }
            FragmentLauncher.showComponent(activityProvider.getActivity(),
                activityProvider.getContainerId(),
                bundle,
                PKSendGiftPopupComponent::class.java,
                "pk_send_gift_pop")
            // The flag is set only after the popup is launched, so every later click takes the
            // direct-send branch.
            prefs.putBoolean(KEY_FIRST_SEND_ERASER_GIFT, true)
        } else {
            // A direct send goes to GiftCore for mGiftId and the current top mic, with
            // isGlobalGift set to "1" in the extras.
            val extPtr = HashMap<String, String>()
            extPtr["isGlobalGift"] = "1"
            CoreManager.getCore(GiftCore::class.java).sendGift(
                mGiftId,
                CoreManager.getChannelCore().currentTopMicId, 1, 1, extPtr)
        }
    }

    @BusEvent(sync = true)
    fun hideHotGiftGuidTip(hotGiftUpEnd: HotGiftUpEndEvent) {
        Logger.info(TAG, "hideHotGiftGuidTip")
        // Hides the whole bead through beadsManager, not only the guide tip.
        hideNecklace()
    }

    /**
     * 隐藏提示
     */
    private fun dismissTips() {
        // Clearing the reference means a later showHotGiftTips builds a new tip instead of
        // retexting a dismissed one.
        if (mGuideDialog != null) {
            mGuideDialog!!.dismiss()
            mGuideDialog = null
        }
    }

    /***
     * 输入框收起时恢复显示状态
     */
    @BusEvent
    fun onChatInputSwitch(event: ChatInputSwitchEvent) {
        // Only a collapsing input restores the bead; opening the input leaves it as it is.
        if (!event.isInputShown) {
            restoreState()
        }
    }

    @BusEvent(sync = true)
    fun showHotGiftGuid(event: ShowHotGiftGuidEvent) {
        Logger.info(TAG, "showHotGiftGuid info = ${event.loserGiftInfo}")
        showLoserGiftInfo(event.loserGiftInfo)
    }

    /**
     * The info response, info notify and guide events all go through the same showLoserGiftInfo
     * with the info they carry.
     */
    @BusEvent(sync = true)
    fun pkLoserGiftInfoNotify(event: PkLoserGiftInfoNotifyEvent) {
        Logger.info(TAG, "pkLoserGiftInfoNotify info = ${event.loserGiftInfo}")
        showLoserGiftInfo(event.loserGiftInfo)
    }

    @BusEvent(sync = true)
    fun pkLoserGiftInfoRsp(event: PkLoserGiftInfoRspEvent) {
        Logger.info(TAG, "pkLoserGiftInfoRsp info = ${event.loserGiftInfo}")
        showLoserGiftInfo(event.loserGiftInfo)
    }

    /**
     * 恢复显示状态
     */
    private fun restoreState() {
        // Replays the cached info so that PK state, channel match, gift icon and necklace
        // visibility are checked again against current state.
        Logger.info(TAG, "restoreState info = ${pkLoserGiftInfo}")
        showLoserGiftInfo(pkLoserGiftInfo)
    }

    /**
     * During a PK the bead is hidden and mState is left as it was. Otherwise mState is reset to 0
     * and becomes 1 only when the whole display path below completes; leaveCurrentChannel depends
     * on this.
     */
    private fun showLoserGiftInfo(loserGiftInfo: PkLoserGiftInfo?) {
        if (CoreManager.getCore(IPkCore::class.java).isInPk) {
            Logger.info(TAG, "pkLoserGiftInfoNotify but isPkShow")
            hideNecklace()
            return
        }
        mState = 0
        val sid: Long = CoreManager.getCore(ChannelCore::class.java).currentChannelInfo.topSid
        val ssid: Long = CoreManager.getCore(ChannelCore::class.java).currentChannelInfo.subSid
        val sceneInfo =
            CoreManager.getCore(PkSceneGiftCore::class.java).sceneGiftInfo
        // Info is accepted only when scene info exists, its sceneType is not 1, and the info's
        // topSid and subSid match the current channel. Otherwise the previous cached info is kept.
        if (loserGiftInfo != null && sceneInfo != null && sceneInfo.sceneType != 1 && loserGiftInfo.topSid == sid && loserGiftInfo.subSid == ssid) {
            pkLoserGiftInfo = loserGiftInfo
            val entity: String? = loserGiftInfo.extras["MVPCTYPE"] as String?
            if (loserGiftInfo.hitCount <= 0 && (StringUtils.isEmpty(entity) || entity == "0")) {
                // This is reached when hitCount ≤ 0 and MVPCTYPE is empty or "0". The info is
                // cached but not shown, and guidStatus 2 also hides the bead.
                if (loserGiftInfo.guidStatus == 2) {
                    hideNecklace()
                }
                return
            }
            // The counts are saved before the visibility checks, so the paid-gift handlers use the
            // latest numbers even when the bead is not drawn.
            mCurrentNum = loserGiftInfo.currentNum
            mTargetNum = loserGiftInfo.targetNum
            // While the gift icon is hidden nothing is drawn; GiftIconVisibleChangedEvent with
            // visible true replays the info later.
            if (!CoreManager.getCore(GiftCoreService::class.java).isGiftIconShown) {
                Logger.info(TAG, "pkLoserGiftInfoNotify but !isGiftIconVisible")
                return
            }
            // When the necklace is hidden, this only tries to show it. If that leads to
            // onVisibilityChanged(true), restoreState comes back here with the necklace visible
            // and finishes the display.
            if (!beadsManager.isVisible()) {
                Logger.info(TAG, "pkLoserGiftInfoNotify but !necklace.isVisible()")
                showNecklaceIfNeeded()
                return
            }
            // The guide tip is shown before mGiftId is updated, and showHotGiftTips stops after
            // two tips.
            showGuideFor(CoreManager.getCore(PkSceneGiftCore::class.java).sceneGiftInfo.giftId)
            mGiftId = CoreManager.getCore(PkSceneGiftCore::class.java).sceneGiftInfo.giftId
            refreshProgress(mCurrentNum, mTargetNum)
            val sceneGiftItem = GiftConfigParser.getInstance().getGiftItem(
                CoreManager.getCore(PkSceneGiftCore::class.java).sceneGiftInfo.giftId
            )
            val activity = activityProvider.getActivity()
            if (sceneGiftItem != null && activity != null) {
                if (mGiftIconView != null) {
                    // Glide is given the activity, and the placeholder is shown until the icon at
                    // iconPath loads.
                    Glide.with(activity)
                        .load(sceneGiftItem.iconPath).apply(
                        RequestOptions.placeholderOf(R.drawable.lr_ic_default_gift)
                    ).into(mGiftIconView!!)
                }
            }
            if (loserGiftInfo.currentNum > 0) { // 已赠送过，显示当前进度
                if (mProgressView != null) {
                    // This is an integer percentage; for example, currentNum 3 with targetNum 10
                    // gives 300 / 10 = 30.
                    mProgressView!!.setProgress((100 * loserGiftInfo.currentNum) / loserGiftInfo.targetNum)
                }
            } else {
                if (mProgressView != null) {
                    mProgressView!!.setProgress(0)
                }
            }
            // mState becomes 1 only here, after the icon and progress have been updated.
            mState = 1
        }
    }

    private fun refreshProgress(currentNum: Int, targetNum: Int) {

    }

    private fun onGiftCountChanged(giftCount: Int, targetNum: Int) {

    }

    /**
     * 触发引导
     *
     * @param target 当前场景礼物id
     */
    private fun showGuideFor(target: Int) {
        // The 20 passed first is the number printed in the tip text.
        showHotGiftTips(20, target)
    }

    /**
     * 收到mstate通知，场景key匹配时继续赠送
     */
    @BusEvent(sync = true)
    fun onReceiveMstate(event: MStateEvent) {
        val infos = event.giftInfo
        val key = event.sceneKey
        // The gift is sent only while the bead is visible, the event carries gift info, and its
        // key equals the key stored by the last click on the scene-enabled path. Scene types 2 and
        // 3 show the same toasts as a click does.
        if (!isNecklaceHidden && infos != null && StringUtils.isEqual(key, mPkSceneKey)) {
            if (infos.sceneType == 2) {
                activityProvider.showToast("由于主播设备不支持显示脸萌特效，不可赠送道具礼物")
                return
            } else if (infos.sceneType == 3) {
                activityProvider.showToast("赠送失败，由于主播版本问题，暂未支持道具玩法")
                return
            }
            sendPkSceneGift()
        }
    }

    /**
     * 礼物界面隐藏时恢复显示状态
     */
    @BusEvent(sync = true)
    fun onGiftUIHide(event: GiftUIHideEvent) {
        Logger.info(TAG, "onGiftUIHide")
        restoreState()
    }

    @BusEvent(sync = true)
    fun onGiftIconVisibleChanged(event: GiftIconVisibleChangedEvent) { // 礼物出现消失
        // A hidden gift icon hides the bead, and a visible one replays the cached info.
        if (!event.isVisible) {
            hideNecklace()
        } else {
            restoreState()
        }
    }

    @BusEvent(sync = true)
    fun onBasketballStateChanged(event: BasketballStateEvent) { // 打篮球消失
        // While the FaceLiminate plugin reports PK_PLAYING_STATE the bead is hidden; any other
        // state replays the cached info.
        if (CoreApiManager.getInstance()
                .getApi(IPluginRenderApi::class.java)
                .getState(Plugins.FaceLiminate.pluginId())
            == IPluginRenderApi.State.PK_PLAYING_STATE) {
            hideNecklace()
        } else {
            restoreState()
        }
    }

    @BusEvent(sync = true)
    fun setHotGiftIconVisible(event: HotGiftIconVisibleEvent) {
        Logger.info(TAG, "setHotGiftIconVisible isShow = ${event.isShow}")
        if (!event.isShow) {
            hideNecklace()
        } else {
            restoreState()
        }
    }

    /**
     * Subscribes on the named plugin bus rather than the default one.
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    fun onSendPaidGiftExtend(event: PaidGiftExtendEvent) {
        Logger.info(TAG, "onSendPaidGiftExtend")
        val resultCode = event.resultCode
        val fromUid = event.senderUid
        val count = event.count
        val extInfo = event.extras
        // Only successful sends that carry extras are inspected. When the product-info JSON has
        // isHitGift true and the sender is the current user, the count reported is mCurrentNum +
        // count; mCurrentNum itself is not changed here.
        if (0 == resultCode && extInfo != null) {
            if (null != extInfo["PBUY_KEY_PRODUCTINFO"]) {
                val json = extInfo["PBUY_KEY_PRODUCTINFO"] as String?
                val parser = JsonParser()
                val element = parser.parse(json)
                val obj = element.asJsonObject
                if (obj != null && obj.getAsJsonPrimitive("isHitGift") != null) {
                    val primitive = obj.getAsJsonPrimitive("isHitGift")
                    if (primitive.asBoolean && fromUid == LoginUtil.getUid()) {
                        onGiftCountChanged(mCurrentNum + count, mTargetNum)
                    }
                }
            }
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    fun onSendPaidGift(event: SendPaidGiftEvent) {
        Logger.info(TAG, "onSendPaidGift")
        val resultCode = event.resultCode
        val giftId = event.giftId
        // Only a successful send of the current scene gift id counts. The first such send lifts
        // mCurrentNum from 0 to 1, and after that the count is left for later gift info to update.
        if (CoreManager.getCore(PkSceneGiftCore::class.java).sceneGiftInfo != null
            && 0 == resultCode
            && giftId == CoreManager.getCore(PkSceneGiftCore::class.java).sceneGiftInfo.giftId) {
            Logger.info(TAG, "onSendPaidGift mCurrentNum" + mCurrentNum)
            if (mCurrentNum == 0) {
                mCurrentNum = 1
            }
            onGiftCountChanged(mCurrentNum, mTargetNum)
        }
    }

    /**
     * 礼物面板未显示且不在PK玩法中时显示挂件
     */
    private fun showNecklaceIfNeeded() {
        // The necklace is shown only while the gift panel is closed and the FaceLiminate plugin is
        // not in PK_PLAYING_STATE.
        if (!CoreManager.getCore(GiftCoreService::class.java).isGiftPanelShowing() && CoreApiManager.getInstance()
                .getApi(IPluginRenderApi::class.java)
                .getState(Plugins.FaceLiminate.pluginId()) != IPluginRenderApi.State.PK_PLAYING_STATE) {
            beadsManager.show()
        }
    }

    /**
     * Reads the visibility of the whole necklace from beadsManager; this bead keeps no flag of its
     * own.
     */
    private val isNecklaceHidden: Boolean
        get() = !beadsManager.isVisible()

    /**
     * 显示热度礼物引导提示，最多显示两次
     */
    @SuppressLint("DefaultLocale")
    private fun showHotGiftTips(giftId1: Int, giftId2: Int) {

        // The count is kept in the default prefs, unlike the per-uid first-send flag. Calls store
        // 0→1 and then 1→2, and a count of 2 returns at once, so at most two tips are shown.
        val count = PrefsManager.instance().getInt(KEY_SHOW_HOT_GIFT, 0)
        if (count == 2) {
            return
        }
        val iconView = mGiftIconView
        if (iconView != null) {
            // The tip is anchored to the icon view. Without an icon no new tip is built, but an
            // earlier mGuideDialog still gets the new text, and the count still goes up.
            mGuideDialog =
                BeadGuideTips(this, activityProvider.getActivity()) { iconView }
        }
        mGuideDialog?.setText(String.format("#快送上热度礼物#\n集齐%d个礼物触发直播间特效", giftId1))
        PrefsManager.instance().putInt(KEY_SHOW_HOT_GIFT, (count + 1))
    }

    /**
     * A mismatch shows a toast and returns false, and the caller drops the click.
     */
    private fun checkAnchorOnMic(id: Long): Boolean {
        // 判断是否所赠送的主播在麦上
        if (CoreManager.getCore(ChannelCore::class.java).currentTopMicId != id) { // 赠送的不是在麦的人
            activityProvider.showToast("赠送的主播不在麦上")
            return false
        }
        return true
    }

    override fun onEventBind() {
        super.onEventBind()
        // The generated binder is built once and rebound on later binds; unbinding keeps the
        // instance.
        val binder = eventBinder ?: `ShenYouBead$$EventBinder`().also { eventBinder = it }
        binder.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    override fun onVisibilityChanged(visibility: Boolean, currentPosition: Int) {
        super.onVisibilityChanged(visibility, currentPosition)
        // Showing the bead replays the cached info, and hiding it dismisses the guide tip. Both
        // cases are then published to BeadScene's subject and to PluginBus.
        if (visibility) {
            restoreState()
        } else { // 隐藏 礼物引导消失
            dismissTips()
        }
        BeadScene.instance.visibilitySubject().onNext(visibility)
        PluginBus.get().post(BeadVisibilityEvent(visibility))
    }

    /**
     * 退出频道时，隐藏挂件
     */
    @BusEvent(sync = true)
    fun leaveCurrentChannel(event: LeaveChannelEvent) {
        // The bead is hidden only if the last showLoserGiftInfo completed its display path, and
        // mState is reset so that a repeated leave does nothing.
        if (mState == 1) {
            hideNecklace()
            mState = 0
        }
    }

    @BusEvent(sync = true)
    fun onJoinChannelSuccess(event: JoinChannelSuccessEvent) {
        // When the top mic id is still 0 just after the join, the request is retried once after
        // 1000 ms on the main looper; no further retries are made.
        if (CoreManager.getChannelCore().currentTopMicId == 0L) {
            Handler(Looper.getMainLooper()).postDelayed({ requestPkGiftInfo() }, 1000)
            return
        }
        requestPkGiftInfo()
    }

    private fun hideNecklace() {
        beadsManager.hide()
    }

    /**
     * The factory hands the shared activityProvider to each bead it creates; lifecycle and config
     * are not used.
     */
    class ShenYouBeadFactory(private val activityProvider: ActivityProvider) : BeadFactory {
        override fun createBead(
            beadsManager: BeadsManager,
            lifecycle: Lifecycle,
            config: BeadsConfig
        ): ShenYouBead {
            return ShenYouBead(activityProvider, beadsManager)
        }
    }

    companion object {
        /**
         * Preference keys: the hot-gift tip count is stored in the default prefs, and the eraser
         * first-send flag is stored per uid.
         */
        private const val KEY_SHOW_HOT_GIFT = "key_show_hot_gift"
        private const val KEY_SHOW_ERASER_GIFT = "key_show_eraser_gift"

        /**
         * 首次赠送热度礼物
         */
        private const val KEY_FIRST_SEND_HOT_GIFT = "first_send_hot_gift"

        /**
         * 首次赠送神油礼物
         */
        private const val KEY_FIRST_SEND_ERASER_GIFT = "first_send_eraser_gift"

        private const val TAG = "ShenYouBead"


    }
}
