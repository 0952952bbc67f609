/*
 * Drives the gift button in a live channel's bead row. It inflates a gift icon, a support button
 * and a red dot, and switches between them according to a gift icon state held in LivePublicState.
 * Bus events feed in PK start and stop, MiPacketInfo results, channel changes and first-charge
 * prompts. changeGiftIconState is the one path that writes that state, remembers the last non-PK
 * state and redraws the icon when the bead is attached. Clicks and web requests end in
 * loadGiftComponentFor, which picks one of three gift panel fragments by channel mode, while a
 * main-thread Handler schedules the daily PK tip and the result dialog.
 */
package com.yy.mobile.ui.profile.bead

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.res.Resources
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView

import com.duowan.mobile.entlive.events.WebOpenGiftComponentEventArgs
import com.duowan.mobile.entlive.events.GiftIconStateEvent
import com.duowan.mobile.entlive.events.PkStartEvent
import com.duowan.mobile.entlive.events.PkStopEvent
import com.duowan.mobile.entlive.events.SwipeVerticalEvent
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.live.module.giftmodule.event.PullUpGiftEvent
import com.yy.live.publicapi.LivePublicState
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.EventCenter
import com.yy.mobile.liveapi.chatemotion.uicore.ChatEmotionCore
import com.yy.mobile.liveapi.gift.IGiftServiceApi
import com.yy.mobile.liveapi.necklace.Bead
import com.yy.mobile.liveapi.necklace.BeadsConfig
import com.yy.mobile.liveapi.necklace.BeadFactory
import com.yy.mobile.liveapi.necklace.BeadTipPopup
import com.yy.mobile.liveapi.necklace.BeadsManager
import com.yy.mobile.liveapi.necklace.TipPopup
import com.yy.mobile.liveapi.necklace.TipPopupFactory
import com.yy.mobile.liveapi.pk.IPkCore
import com.yy.mobile.plugin.main.events.LeaveChannelEvent
import com.yy.mobile.plugin.main.events.ChannelInfoUpdateEvent
import com.yy.mobile.plugin.main.events.LeaveTurnTableEvent
import com.yy.mobile.plugin.main.events.CloseFirstRechargeDialogEvent
import com.yy.mobile.plugin.main.events.HideFirstRechargeRedHotEvent
import com.yy.mobile.plugin.main.events.LoadGiftComponentEvent
import com.yy.mobile.plugin.main.events.ShowFirstRechargeDialogEvent
import com.yy.mobile.plugin.main.events.ShowPkFirstRechargeDialogEvent
import com.yy.mobile.plugin.main.events.GiftButtonClickEvent
import com.yy.mobile.plugin.main.events.GiftIconStateChangedEvent
import com.yy.mobile.plugin.main.events.GiftIconVisibleChangedEvent
import com.yy.mobile.plugin.main.events.GiftIconStateChangeEvent
import com.yy.mobile.plugin.main.events.HideFirstChargeRedHotEvent
import com.yy.mobile.plugin.main.events.HideGiftComponentImmediatelyEvent
import com.yy.mobile.plugin.main.events.RedPacketInputOpenEvent
import com.yy.mobile.plugin.main.events.HideGiftIconEvent
import com.yy.mobile.plugin.main.events.GiftIconClickedEvent
import com.yy.mobile.plugin.main.events.ShowFirstChargeRedHotEvent
import com.yy.mobile.plugin.main.events.ShowGiftIconEvent
import com.yy.mobile.plugin.main.events.ShowGiftIconAnimEvent
import com.yy.mobile.plugin.main.events.SongChooseLoadGiftEvent
import com.yy.mobile.plugin.main.events.DialogCloseEvent
import com.yy.mobile.plugin.pluginunionlive.R
import com.yy.mobile.ui.firstrecharge.core.MiPacketInfo
import com.yy.mobile.ui.gift.GiftComponent
import com.yy.mobile.ui.gift.NewPkGiftComponent
import com.yy.mobile.ui.gift.TalentScoutGiftComponent
import com.yy.mobile.ui.gift.core.GiftCoreService
import com.yy.mobile.ui.profile.encouragegift.GiftConfigRepository
import com.yy.mobile.ui.profile.ui.GiftHost
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.TimeUtils
import com.yy.mobile.util.pref.PrefsManager
import com.garvato.core.basechannel.ChannelModeHelper
import com.garvato.core.basechannel.ChannelCore
import com.garvato.core.channel.ChannelInfo
import com.garvato.core.gift.GiftCore
import com.garvato.core.gift.GiftLoadEvent
import com.garvato.core.newpk.NewPkManager
import com.garvato.core.noble.event.NobleEvent
import com.garvato.core.CoreManager
import com.garvato.core.statistic.StatisticCore
import com.garvato.core.talentscout.ITalentScoutCore
import com.garvato.core.truelove.TrueLoveInfo

import org.json.JSONException
import org.json.JSONObject

/**
 * 送礼按钮 Bead
 */
class GiftBead(private val host: GiftHost, private val lifecycle: Lifecycle, beadsManager: BeadsManager) : Bead(beadsManager) {
    /**
     * Set false on ON_RESUME and true on ON_PAUSE of the lifecycle passed in; it starts true, so
     * the bead counts as paused until the first resume.
     */
    private var paused: Boolean = true

    /**
     * Taken from the inflated layout in onCreateView and null until then, so every use goes
     * through a safe call.
     */
    private var giftIcon: ImageView? = null
    private var supportButton: Button? = null
    private var redDot: View? = null

    /**
     * Built in onCreateView; the rest of the class only dismisses it or shows it after a delay.
     */
    private var tipPopup: BeadTipPopup? = null

    /**
     * True while the PK first-charge icon is shown or should come back; updateGiftIcon recomputes
     * it, and the support state is not drawn while it is set.
     */
    private var pkFirstChargeActive: Boolean = false
    /**
     * Last value given to onVisibilityChanged(isVisibleToUser); onPKStart reads it to decide
     * whether logged-out users get the plain gift icon.
     */
    private var visible: Boolean = false
    /**
     * Latest MiPacketInfo that was neither a draw result nor an error; a result of 0 is what
     * allows the PK first-charge icon.
     */
    private var miPacketInfo: MiPacketInfo? = null

    // 当打开送礼面板时，选择的固定礼物id
    private var selectFixedGiftId: Int = 0

    /**
     * Last state requested other than pkfirstcharge, so resetGiftIconState can return to it when
     * PK stops or the draw finishes.
     */
    private var lastGiftIconState = IGiftServiceApi.GiftIconState.gift
    /**
     * Bound to the main looper so the delayed runnables touch views on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Created on the first bind and reused on later binds.
     */
    private var eventBinder: EventBinder<GiftBead>? = null

    /**
     * Non-empty only while a result dialog is waiting to be shown; giftPackTask empties it after
     * showing.
     */
    private var giftUrl: String = ""
    /**
     * Shows the stored URL in a web dialog of 260 by 316 dp scaled by the system density; at
     * density 3.0 that is 780 by 948 px.
     */
    private val giftPackTask = object : Runnable {
        override fun run() {
            // Copied first because the run ends by emptying the field.
            val giftUrl = giftUrl
            Resources.getSystem().displayMetrics.apply {
                val width = (260 * density).toInt()
                val height = (316 * density).toInt()
                host.showWebDialog(giftUrl, width, height)
            }
            // Emptying the field marks the dialog as shown, so the resume observer does not open
            // it again.
            this@GiftBead.giftUrl = ""
        }
    }

    /**
     * The state lives in LivePublicState, not in this bead, so other readers and writers share one
     * value.
     */
    private fun getGiftIconState(): IGiftServiceApi.GiftIconState {
        return LivePublicState.giftIconState
    }

    private fun setGiftIconState(giftIconState: IGiftServiceApi.GiftIconState) {
        LivePublicState.giftIconState = giftIconState
    }

    /**
     * Source of the last web request to open the panel; showGiftComponent consumes a Turntabel
     * value once and sets it back to Genaral.
     */
    private var sourceType: WebOpenGiftComponentEventArgs.SourceType? = null

    override fun onCreate() {
        super.onCreate()

        // The beads are offered only when the chat emotion core is unavailable and gifts are not
        // yet loaded; otherwise the row is hidden at once.
        if (!CoreManager.getCore(ChatEmotionCore::class.java).isAvailable() && !CoreManager.getCore(GiftCore::class.java).giftLoaded) {
            showGiftIconIfAvailable()
        } else {
            hideGiftTip()
        }

        // Tracks resume and pause of the given lifecycle; on resume, a result dialog still held in
        // giftUrl is shown straight away.
        lifecycle.addObserver(object : LifecycleObserver {

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                paused = false
                if (!giftUrl.isEmpty()) {
                    giftPackTask.run()
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onPause() {
                paused = true
            }
        })
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(): View? {
        // With no activity there is nothing to inflate into, so no view is returned.
        val host = host.activity ?: return null
        // Inflated with no parent; the returned view is placed by whoever called onCreateView.
        val view = LayoutInflater.from(host).inflate(R.layout.button_interactive_gift, null)
        giftIcon = view.findViewById(R.id.btn_gift)
        supportButton = view.findViewById(R.id.btn_gift_support)
        redDot = view.findViewById(R.id.btn_gift_red_dot)

        // 创建 tip
        tipPopup = object : BeadTipPopup(this, host) {
            // The tip content, arrow and anchor come from this layout's gift icon, so the tip
            // points at the button.
            override fun createTip(): TipPopup {
                return TipPopupFactory.create(view.findViewById<ImageView>(R.id.btn_gift).context)
                        .setContentRes(R.drawable.scene_gift_bead_tip_content)
                        .setArrowRes(R.drawable.scene_gift_bead_tip_arrow)
                        .attachTo(view.findViewById(R.id.btn_gift))
            }
        }
        return view
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // Both buttons share one listener, so the support and arena states open the panel the same
        // way as the gift icon.
        giftIcon?.setOnClickListener(clickListener)
        supportButton?.setOnClickListener(clickListener)
    }

    /**
     * On becoming visible the icon is redrawn from the shared state; either way the gift service
     * and bus subscribers learn whether the icon shows.
     */
    override fun onVisibilityChanged(visibility: Boolean, reason: Int) {
        super.onVisibilityChanged(visibility, reason)
        if (visibility) {
            updateGiftIcon(getGiftIconState())
        }

        CoreManager.getCore(GiftCoreService::class.java).setGiftIconShowing(visibility)
        EventCenter.getDefault().post(GiftIconVisibleChangedEvent(visibility))
    }

    override fun onDestroy() {
        // Cancels a pending PK tip so it cannot fire after the bead is destroyed.
        handler.removeCallbacks(pkFirstChargeRunnable)
        tipPopup?.dismiss()
        super.onDestroy()
    }

    /**
     * For a logged-out user with the PK icon active, the plain gift icon is drawn while visible
     * and the PK icon is restored once hidden.
     */
    override fun onVisibilityChanged(isVisibleToUser: Boolean) {
        super.onVisibilityChanged(isVisibleToUser)
        visible = isVisibleToUser
        if (beadsManager.isAttached()) {
            recordIconPosition()
        }

        if (LoginUtil.isLogined().not() && pkFirstChargeActive) {
            if (visible) {
                updateGiftIcon(IGiftServiceApi.GiftIconState.gift)
                // updateGiftIcon(gift) has just set the flag to false; setting it again keeps the
                // PK state so the hidden branch can restore the PK icon.
                pkFirstChargeActive = true
            } else {
                updateGiftIcon(IGiftServiceApi.GiftIconState.pkfirstcharge)
            }
        }
    }

    /**
     * 新频道模式且为排麦模式时显示送礼按钮，否则隐藏
     */
    private fun showGiftIconIfAvailable() {
        // Only new channel mode combined with mic queue mode shows the beads; every other
        // combination hides them.
        if (ChannelModeHelper.isNewChannelMode()) {
            val channelCore = channelCore2
            // 只有排麦模式支持送礼
            if (channelCore.currentChannelInfo.channelMode == ChannelInfo.ChannelMode.MicQueue_Mode) {
                showMicQueueGiftTip()
            } else {
                hideGiftTip()
            }
        } else {
            hideGiftTip()
        }
    }

    private fun showMicQueueGiftTip() {
        beadsManager.show()
    }

    private fun hideGiftTip() {
        // Hiding is skipped while the manager is not attached.
        if (beadsManager.isAttached()) {
            beadsManager.hide()
        }
    }

    private fun updateGiftIcon(iconState: IGiftServiceApi.GiftIconState) {
        // With no icon view nothing is drawn, and pkFirstChargeActive and the cached position are
        // left as they were.
        if (iconView() == null) {
            return
        }

        when (iconState) {
            IGiftServiceApi.GiftIconState.gift -> {
                giftIcon?.visibility = View.VISIBLE
                giftIcon?.setImageResource(R.drawable.ic_gift_mi)
                supportButton?.visibility = View.GONE
            }
            IGiftServiceApi.GiftIconState.pkfirstcharge -> {
                giftIcon?.visibility = View.VISIBLE
                giftIcon?.setImageResource(R.drawable.ico_firstcharge_pk)
                supportButton?.visibility = View.GONE
            }
            IGiftServiceApi.GiftIconState.support -> {
                // While the PK icon is active, a support request leaves the current icon on
                // screen.
                if (!pkFirstChargeActive) {
                    giftIcon?.visibility = View.GONE
                    supportButton?.visibility = View.VISIBLE
                    supportButton?.setTextColor(Color.parseColor("#14262f"))
                    supportButton?.setBackgroundResource(R.drawable.icon_support_sel)
                }
            }
            IGiftServiceApi.GiftIconState.arenaRed -> {
                giftIcon?.visibility = View.GONE
                supportButton?.visibility = View.VISIBLE
                supportButton?.setTextColor(Color.parseColor("#ffffff"))
                supportButton?.setBackgroundResource(R.drawable.bg_arena_gift_icon_red)
            }
            IGiftServiceApi.GiftIconState.arenaBlue -> {
                giftIcon?.visibility = View.GONE
                supportButton?.visibility = View.VISIBLE
                supportButton?.setTextColor(Color.parseColor("#ffffff"))
                supportButton?.setBackgroundResource(R.drawable.bg_arena_gift_icon_blue)
            }
            else -> {
            }
        }

        // Recomputed after drawing: a support request made while the flag is set keeps the PK icon
        // but clears the flag, so the next support request draws the support button.
        pkFirstChargeActive = iconState == IGiftServiceApi.GiftIconState.pkfirstcharge
        recordIconPosition()
    }

    private fun recordIconPosition() {
        // 缓存当前 Icon 的位置信息
        val icon = if (supportButton?.visibility == View.VISIBLE) supportButton else giftIcon
        icon ?: return

        // Each call registers a new layout listener on the icon plus a lifecycle observer on the
        // host activity tied to that listener.
        val listener = GiftBeadGlobalLayoutListener(this, icon)
        icon.viewTreeObserver.addOnGlobalLayoutListener(listener)
        host.activity?.lifecycle?.addObserver(GiftBeadLayoutObserver(icon, listener))
    }

    /**
     * 显示送礼按钮 BusEvent
     */
    @BusEvent
    fun onShowGiftIcon(event: ShowGiftIconEvent) {
        showGiftIconIfAvailable()
    }

    /**
     * 隐藏送礼按钮 BusEvent
     */
    @BusEvent
    fun onHideGiftIcon(event: HideGiftIconEvent) {
        hideGiftTip()
    }

    /**
     * 改变送礼按钮 BusEvent
     */
    @BusEvent
    fun onChangeGiftIconState(event: GiftIconStateEvent) {
        // Passes the requested state through changeGiftIconState, which may replace it with
        // pkfirstcharge.
        val giftIconState = event.iconState
        changeGiftIconState(giftIconState)
    }



    /**
     * Example: shared state gift, request support, stored packet result 0 and PK first charge
     * active. Then lastGiftIconState becomes support, the applied state becomes pkfirstcharge, and
     * both change events are posted.
     */
    private fun changeGiftIconState(iconState: IGiftServiceApi.GiftIconState) {
        var giftIconState = iconState
        Logger.info("GiftModule", "->onChangeGiftIconState state = $giftIconState, mGiftIconState = ${getGiftIconState()}, miPacketInfo = ${miPacketInfo}")
        // pkfirstcharge is never remembered, so resetting after PK always lands on a normal state.
        if (giftIconState != IGiftServiceApi.GiftIconState.pkfirstcharge) {
            lastGiftIconState = giftIconState
        }

        //先处理福袋中的首冲逻辑
        miPacketInfo?.let {
            // Only a packet result of 0 allows the PK override; onMiPacketInfo sets 2 after a
            // draw, which blocks it.
            if (it.result == 0) {
                val pkCore = CoreManager.getCore(IPkCore::class.java) as IPkCore
                if (pkCore.isFirstChargeActive) {
                    giftIconState = IGiftServiceApi.GiftIconState.pkfirstcharge
                }
            }
        }

        // Writing and redrawing happen only on a real change; the redraw is skipped while
        // detached, and onVisibilityChanged catches up later from the shared state.
        if (getGiftIconState() != giftIconState) {
            setGiftIconState(giftIconState)
            if (beadsManager.isAttached()) {
                updateGiftIcon(giftIconState)
            }
            EventCenter.getDefault().post(GiftIconStateChangeEvent())
        }

        // Posted on every call, even when the state did not change.
        EventCenter.getDefault().post(GiftIconStateChangedEvent())
    }


    /**
     * PK 开始：福袋结果正常时切换为 PK 首充图标，5 秒后展示 PK 首充提示
     */
    @BusEvent
    fun onPKStart(event: PkStartEvent) {
        // With packet result 0, the icon switches to PK first charge and the tip is rescheduled 5
        // s out; removing first keeps a single pending tip.
        miPacketInfo?.let {
            if (it.result == 0) {
                changeGiftIconState(IGiftServiceApi.GiftIconState.pkfirstcharge)
                handler.removeCallbacks(pkFirstChargeRunnable)
                handler.postDelayed(pkFirstChargeRunnable, 5000L)
            }
        }

        // Logged-out viewers see the plain gift icon during PK, but the flag stays set so the PK
        // icon can come back.
        if (visible) {
            if (!LoginUtil.isLogined()) {
                updateGiftIcon(IGiftServiceApi.GiftIconState.gift)
                pkFirstChargeActive = true
            }
        }
    }

    @BusEvent
    fun onPKStop(event: PkStopEvent) {
        resetGiftIconState()
    }

    @BusEvent
    fun closeActWindow(dialogCloseEvent: DialogCloseEvent) {
        // The window is closed only when params carry a non-empty "from" value, so empty params,
        // "{}", bad JSON or a missing key all close it.
        var from: String? = null                     //在福袋首冲里面是否要支持关闭的标示
        val params = dialogCloseEvent.params
        Logger.info("qlz", "params=$params")
        if (!StringUtils.isEmpty(params)) {
            if (params != "{}") {
                try {
                    val jsonObject = JSONObject(params)
                    // getString throws JSONException when the key is absent, which lands in the
                    // catch and leaves from null.
                    from = jsonObject.getString("from")
                } catch (e: JSONException) {
                    Logger.error("GiftBead", e)
                }

            }
        }
        if (StringUtils.isEmpty(from)) {
            host.closeWindow()
        }
    }

    private fun resetGiftIconState() {
        // Cancels the pending PK tip before restoring the remembered state.
        handler.removeCallbacks(pkFirstChargeRunnable)
        changeGiftIconState(lastGiftIconState)
    }

    private val pkFirstChargeRunnable = Runnable { showPkFirstCharge() }

    private fun showPkFirstCharge() {
        Logger.info(TAG, "showPkFirstCharge")
        // The tip is skipped while the gift UI is busy or the beads are detached; the date is not
        // recorded, so a later trigger can still show it.
        if (CoreManager.getCore(GiftCoreService::class.java).isUiBusy) {
            return
        }
        if (!beadsManager.isAttached()) {
            return
        }


        // Preferences are per user id, so each account gets its own once-a-day limit.
        val preference = PrefsManager.instance(LoginUtil.getUid())
        // Dates are compared as formatted strings; equal strings mean the tip already showed
        // today.
        val today = TimeUtils.formatTime(System.currentTimeMillis(), "year-mon-day")
        val last = preference.getString(KEY_PK_FIRST_CHARGE, "")
        if (today == last) {
            Logger.info(TAG, "showPkFirstCharge but today has already shown.")
            return
        }
        Logger.info(TAG, "showPkFirstCharge in " + today + ". and the last is " + last + ".")

        // The tip appears 10 s after this call, and today is stored right away.
        tipPopup?.showDelayed(10000L)

        preference.putString(KEY_PK_FIRST_CHARGE, today)
    }

    // 首充需要弹半屏，这里需要隐藏到礼物面板
    @BusEvent
    fun showFirstRechargeDialog(event: ShowFirstRechargeDialogEvent) {
        val url = event.url
        //隐藏送礼面板
        hideGiftComponents()
        Resources.getSystem().displayMetrics.apply {
            // The first-charge dialog is 260 by 336 dp at system density, shown after all gift
            // panels are hidden so it is not covered.
            val width = (260 * density).toInt()
            val height = (336 * density).toInt()
            host.showWebDialog(url, width, height)
        }
    }

    @BusEvent
    fun showPkFirstRechargeDialog(event: ShowPkFirstRechargeDialogEvent) {
        val url = event.url
        //隐藏送礼面板
        hideGiftComponents()
        Resources.getSystem().displayMetrics.apply {
            // The PK first-charge dialog uses a larger 300 by 354 dp size.
            val width = (300 * density).toInt()
            val height = (354 * density).toInt()
            host.showWebDialog(url, width, height)
        }
    }


    @BusEvent
    fun closeFirstReChargeDialog(event: CloseFirstRechargeDialogEvent) {
        host.closeWindow()
    }

    @BusEvent
    fun loadGiftByEvent(event: SongChooseLoadGiftEvent) {
        Logger.info(TAG, "ISongChooseClient loadGift")
        loadGiftComponent()
    }

    @BusEvent
    fun loadGiftCompnont(event: PullUpGiftEvent) {
        // Opens the panel with the pull-up event, which only the new PK panel receives.
        loadGiftComponentFor(false, event)
    }

    @BusEvent
    fun loadGiftCompnont(event: LoadGiftComponentEvent) {
        loadGiftComponent()
    }

    /**
     * 显示GiftCompont
     *
     * @param event GiftLoadEvent
     */
    @BusEvent
    fun onShowGiftComponent(event: GiftLoadEvent) {
        // Only this path can request opening on the bag tab first.
        loadGiftComponentFor(event.loadBagFirst, null)
    }

    fun loadGiftComponent() {
        loadGiftComponentFor(false, null)
    }

    fun loadGiftComponentFor(loadBagFirst: Boolean, pullUpGiftEvent: PullUpGiftEvent?) {
        // Nothing happens when the host reports gifts unavailable or the user is outside a
        // channel.
        if (!host.isGiftAvailable()) {
            return
        }

        if (host.isInChannel()) {
            // A channel police ban stops the panel with a toast.
            if (channelCore2.isForbidGiftByChannelPolice) {
                host.showToast(R.string.str_forbid_gift_with_userInfo_channelPolice)
                return
            }
            // Marks the gift config for refresh before any panel opens.
            GiftConfigRepository.setNeedRefresh(true)
            if (ChannelModeHelper.isNewChannelMode()) {
                // New PK mode takes priority, then talent scout, then the normal panel, which
                // alone reports a statistic event.
                if (isNewPkMode) {
                    showNewPkGiftComponent(pullUpGiftEvent)
                } else if (CoreManager.getCore(ITalentScoutCore::class.java).isTalentScoutOn) {
                    showTalentScoutComponent()
                } else {
                    CoreManager.getCore(StatisticCore::class.java).reportEvent("10202", "0002")
                    showGiftComponent(loadBagFirst)
                }
            } else {
                val channelInfo = channelCore2.currentChannelInfo
                // Old channel mode never opens a panel; the toast only differs for a NULL_TYPE
                // channel.
                if (channelInfo.channelType == ChannelInfo.ChannelType.NULL_TYPE) {
                    Logger.info(TAG, "loadGift .channelType is  NULL_TYPE")
                    host.showToast(R.string.str_cant_channel_null_type_error)
                } else {
                    Logger.info(TAG, "loadGift .channelType is not Ent_Type ")
                    host.showToast(R.string.str_cant_send_gift_channel_type_error)
                }

            }
        }
    }

    @BusEvent
    fun onHideGiftComponent(event: RedPacketInputOpenEvent) {
        // 打开红包输入面板需要隐藏礼物面板
        hideGiftComponents()
    }

    private fun hideGiftComponents() {
        // Uses the animated hide for the normal panel; the other two panels have no animation
        // switch here.
        hideGiftComponent(false)
        hideTalentScoutComponent()
        hideNewPkComponent()
    }

    @BusEvent
    fun onHideGiftComponentImmediately(event: HideGiftComponentImmediatelyEvent) {
        // The event decides whether the normal panel skips its hide animation.
        hideGiftComponent(event.immediately)
        hideTalentScoutComponent()
        hideNewPkComponent()
    }

    /**
     * The fragment under the tag is assumed to be a GiftComponent; the transaction is committed
     * even when nothing was hidden.
     */
    private fun hideGiftComponent(immediately: Boolean) {
        val fm = host.fragmentManager
        val hideFragment = fm.findFragmentByTag(TAG_GIFT_COMPONENT)
        val fragmentTransaction = fm.beginTransaction()

        hideFragment?.let {
            if (!it.isHidden) {
                (it as GiftComponent).setAnimDisable(immediately)
                fragmentTransaction.hide(it)
            }
        }

        // commitAllowingStateLoss lets hiding run after state is saved, at the cost of possibly
        // losing the change on restore.
        fragmentTransaction.commitAllowingStateLoss()
    }

    private fun hideTalentScoutComponent() {
        val fm = host.fragmentManager
        val fragment = fm.findFragmentByTag(TAG_TALENT_SCOUT_COMPONENT)
        val fragmentTransaction = fm.beginTransaction()
        fragment?.let {
            // Only an added, attached and visible fragment is hidden.
            if (it.isAdded && !it.isDetached && !it.isHidden) {
                fragmentTransaction.hide(it)
            }
        }

        fragmentTransaction.commitAllowingStateLoss()
    }

    private fun hideNewPkComponent() {
        val fm = host.fragmentManager
        val fragment = fm.findFragmentByTag(TAG_NEW_PK_COMPONENT)
        val fragmentTransaction = fm.beginTransaction()
        fragment?.let {
            if (it.isAdded && !it.isDetached && !it.isHidden) {
                fragmentTransaction.hide(it)
            }
        }

        fragmentTransaction.commitAllowingStateLoss()
    }

    private val isNewPkMode: Boolean
        get() {
            // Any NewPkManager mode other than its default counts as new PK mode.
            return NewPkManager.getInstance().currentMode != NewPkManager.getInstance().defaultMode
        }


    private fun showNewPkGiftComponent(pullUpGiftEvent: PullUpGiftEvent?) {
        val fm = host.fragmentManager
        // Reuses the fragment found under the tag, or creates one when none exists.
        val fragment = fm.findFragmentByTag(TAG_NEW_PK_COMPONENT) as? NewPkGiftComponent
                ?: (Fragment.instantiate(host.activity, NewPkGiftComponent::class.java.canonicalName) as NewPkGiftComponent)
        // Options are set before the commit so they take effect when the panel first shows.
        fragment.apply {
            setPullUpEvent(pullUpGiftEvent)
            setFrom("other")
            setTrueLoveUserAutoFlower(TrueLoveInfo.isAutoFlower())
        }

        val fragmentTransaction = fm.beginTransaction()
        // Re-attaches a detached fragment, adds a new one to the host container under its tag, or
        // shows a hidden one; an already visible one is left alone.
        if (fragment.isDetached) {
            fragmentTransaction.attach(fragment)
        } else if (!fragment.isAdded) {
            fragmentTransaction.add(host.container.id, fragment, TAG_NEW_PK_COMPONENT)
        } else if (fragment.isHidden) {
            fragmentTransaction.show(fragment)
        }

        fragmentTransaction.commitAllowingStateLoss()
    }

    private fun showTalentScoutComponent() {
        val fm = host.fragmentManager
        // Same reuse or create and attach, add or show steps as the new PK panel; options are set
        // only when the fragment is a GiftComponent.
        val f = fm.findFragmentByTag(TAG_TALENT_SCOUT_COMPONENT)
                ?: Fragment.instantiate(host.activity, TalentScoutGiftComponent::class.java.canonicalName)
        val fragmentTransaction = fm.beginTransaction()
        if (f.isDetached) {
            fragmentTransaction.attach(f)
        } else if (!f.isAdded) {
            fragmentTransaction.add(host.container.id, f, TAG_TALENT_SCOUT_COMPONENT)
        } else if (f.isHidden) {
            fragmentTransaction.show(f)
        }
        if (f is GiftComponent) {
            (f as GiftComponent).setFrom("other")
            (f as GiftComponent).setTrueLoveUserAutoFlower(TrueLoveInfo.isAutoFlower())
        }

        fragmentTransaction.commitAllowingStateLoss()
    }


    private fun showGiftComponent(loadBagFirst: Boolean) {
        val fm = host.fragmentManager
        // newInstance runs only when no fragment is stored under the tag.
        val f = fm.findFragmentByTag(TAG_GIFT_COMPONENT) ?: GiftComponent.newInstance()
        val fragmentTransaction = fm.beginTransaction()
        if (f.isDetached) {
            fragmentTransaction.attach(f)
        } else if (!f.isAdded) {
            fragmentTransaction.add(host.container.id, f, TAG_GIFT_COMPONENT)
        }
        if (f is GiftComponent) {
            (f as GiftComponent).setFrom("other")
            (f as GiftComponent).setLoadBagFirst(loadBagFirst)
            (f as GiftComponent).setTrueLoveUserAutoFlower(TrueLoveInfo.isAutoFlower())
            (f as GiftComponent).setSelectFixedGiftById(selectFixedGiftId)
            // The fixed gift id from a web request applies to one opening only, then resets to 0.
            selectFixedGiftId = 0
            // A turntable source shows the banner once and is then downgraded to general.
            if (sourceType == WebOpenGiftComponentEventArgs.SourceType.Turntabel) {
                sourceType = WebOpenGiftComponentEventArgs.SourceType.Genaral
                (f as GiftComponent).setNeedShowTurntableBanner(true)
            }
        }
        // show is always added, covering both a new and a hidden fragment.
        fragmentTransaction.show(f).commitAllowingStateLoss()

    }


    /**
     * The view may be null when openGiftComponent calls this; the login dialog then uses the host
     * activity.
     */
    private val clickListener = View.OnClickListener { view ->
        if (getGiftIconState() === IGiftServiceApi.GiftIconState.pkfirstcharge && !LoginUtil.isLogined()) {
            (view?.context ?: host.activity)?.let { LoginUtil.showLoginDialog(it) }
            return@OnClickListener
        }

        val preference = PrefsManager.instance(LoginUtil.getUid())
        val haveClickGiftIcon = preference.getInt(KEY_HAVE_CLICK_GIFTICON, 0)
        // Records once per user that the icon has been clicked; later clicks leave the flag at 1.
        if (haveClickGiftIcon == 0) {
            preference.putInt(KEY_HAVE_CLICK_GIFTICON, 1)
        }
        EventCenter.getDefault().post(GiftIconClickedEvent())
        EventCenter.getDefault().post(GiftButtonClickEvent(view))
        CoreManager.getCore(StatisticCore::class.java).reportEvent("10202", "0001")

        // A click clears the red dot and the tip before opening the panel.
        dismissRedDot(1)
        if (tipPopup != null) {
            tipPopup!!.dismiss()
        }
        hideRedDot()
        loadGiftComponent()
    }

    private val channelCore2: ChannelCore
        get() = CoreManager.getChannelCore()

    @BusEvent
    fun onMiPacketInfo(newPacketInfo: MiPacketInfo) {
        // messageType 1 is the draw result: result 2 blocks the PK override, the icon is reset,
        // and the result dialog is queued 250 ms later.
        if (newPacketInfo.messageType == 1) {  //messageType 1-福袋派奖结果
            miPacketInfo?.result = 2
            tipPopup?.dismiss()
            resetGiftIconState()
            giftUrl = "https://web.example/gift_pack_promo/happy.html?success=1"
            handler.postDelayed(giftPackTask, 250L)
            return
        }
        // An error for messageType 2 shows the message from extendInfo, when present, and closes
        // the host window without storing the packet.
        if (newPacketInfo.result == 1 && newPacketInfo.messageType == 2) {
            if (newPacketInfo.extendInfo != null) {
                val errmsg = newPacketInfo.extendInfo["errmsg"] as String?
                host.showToast(errmsg)
            }
            this.host.closeWindow()
            return
        }

        // Any other message replaces the stored packet and may start the PK icon and the 5 s tip.
        miPacketInfo = newPacketInfo

        miPacketInfo?.let {
            if (it.result == 0) {
                val pkCore = CoreManager.getCore(IPkCore::class.java) as IPkCore
                if (pkCore.isFirstChargeActive) {
                    changeGiftIconState(IGiftServiceApi.GiftIconState.pkfirstcharge)
                    handler.removeCallbacks(pkFirstChargeRunnable)
                    handler.postDelayed(pkFirstChargeRunnable, 5000L)
                }
            }
        }
    }


    /**
     * 上下滑动时关闭提示
     */
    @BusEvent
    fun onRecieveSwipeVertical(event: SwipeVerticalEvent) {
        Logger.info(TAG, "onRecieveSwipeVertical")
        // Vertical swipes dismiss the tip.
        if (tipPopup != null) {
            tipPopup!!.dismiss()
        }
    }

    private fun showRedDot() {
        redDot?.let {
            it.visibility = View.VISIBLE
        }
    }

    private fun hideRedDot() {
        redDot?.visibility = View.GONE
    }

    // 显示首充红点并有缩放动画
    @BusEvent
    fun showGiftIconAnim(event: ShowGiftIconAnimEvent) {
        // The icon pulses first; an animType of 1 checks the first-charge red dot when the pulse
        // ends.
        playGiftIconAnim(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (event.animType == 1) {
                    handleFirstChargeRedHot(1)
                }
            }
        })
    }


    @BusEvent
    fun onGiftIconVisibleChanged(event: GiftIconVisibleChangedEvent) {
        // The dot is hidden whenever the icon becomes invisible.
        if (!event.isVisible) {
            dismissRedDot(1)
        }
    }

    // 隐藏首充红点
    @BusEvent
    fun hideFirstReChargeRedHot(event: HideFirstRechargeRedHotEvent) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "[hideFirstReChargeRedHot],@@")
        }
        dismissRedDot(1)
    }

    @BusEvent
    fun onNobleModuleEvents(nobleEvent: NobleEvent?) {
        nobleEvent?.let {
            // Masking with 0x11 keeps bits 0 and 4, so the check passes whenever bit 0 is set:
            // 0x13 gives 17, 0x01 gives 1, 0x10 gives 16 and fails.
            if (it.msgId == 3921 && it.message is Int) {
                val nobleLevel = (it.message as Int) and 0x11
                if (nobleLevel == 17 || nobleLevel == 1) {
                    showRedDot()
                }
            }
        }
    }

    /**
     * channel接口回调@BusEvent
     *
     * @param event
     */
    @BusEvent
    fun updateCurrentChannelInfo(event: ChannelInfoUpdateEvent) {
        // Same gating as onCreate, applied only in mic queue mode of a new-mode channel; the log
        // then prints the current type and mode.
        if (ChannelModeHelper.isNewChannelMode()) {
            val channelCore2 = channelCore2
            if (channelCore2.currentChannelInfo.channelMode == ChannelInfo.ChannelMode.MicQueue_Mode) {
                if (!CoreManager.getCore(ChatEmotionCore::class.java).isAvailable() && !CoreManager.getCore(GiftCore::class.java).giftLoaded) {
                    showMicQueueGiftTip()
                } else {
                    hideGiftTip()
                }
            } else {
                hideGiftTip()
            }
        } else {
            hideGiftTip()
        }
        Logger.info(TAG, "--updateCurrentChannelInfo---channelType=" + channelCore2.currentChannelInfo.channelType + ",channelMode=" + channelCore2.currentChannelInfo.channelMode)
    }

    @BusEvent
    fun onShowFirstChargeRedhot(event: ShowFirstChargeRedHotEvent) {
        handleFirstChargeRedHot(event.type)
    }

    /**
     * 处理首充需要展示的红点
     *
     * @param type 为 1 时展示红点
     */
    private fun handleFirstChargeRedHot(type: Int) {
        // A busy gift UI or a hidden first-charge entry hides the dot, whatever type was given.
        if (CoreManager.getCore(GiftCoreService::class.java).isUiBusy()) {
            dismissRedDot(1)
            return
        }
        if (!CoreManager.getCore(GiftCoreService::class.java).isFirstChargeVisible()) {
            dismissRedDot(1)
            return
        }

        // Only type 1 shows the dot; other types leave it as it is.
        if (type == 1) {
            showRedDot()
        }
    }

    @BusEvent
    fun onHideFirstChargeRedhot(event: HideFirstChargeRedHotEvent) {
        dismissRedDot(event.type)
    }

    private fun dismissRedDot(type: Int) {
        hideRedDot()
    }

    private fun playGiftIconAnim(listener: AnimatorListenerAdapter?) {
        val view = iconView()
        // The pulse runs only when gifts are available, an icon view exists and the beads are
        // attached.
        if (host.isGiftAvailable() && view != null && beadsManager.isAttached()) {
            val set = AnimatorSet()
            // Both axes scale 1.0 to 1.2 and back to 1.0 together over 300 ms.
            set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.2f, 1.0f),
                    ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.2f, 1.0f))
            if (listener != null)
                set.addListener(listener)
            set.duration = 300
            set.start()
        }
    }

    @BusEvent
    fun leaveCurrentChannel(event: LeaveChannelEvent) {
        // Leaving the channel cancels the PK tip and forces the plain gift state.
        handler.removeCallbacks(pkFirstChargeRunnable)
        changeGiftIconState(IGiftServiceApi.GiftIconState.gift)
    }

    /**
     * 打开礼物面板
     */
    @BusEvent
    fun openGiftComponent(args: WebOpenGiftComponentEventArgs) {
        // Stores the fixed gift id and source for showGiftComponent, then acts as a click with no
        // view.
        this.selectFixedGiftId = args.fixedGiftId
        sourceType = args.getSourceType()
        // A turntable source first posts an event to leave the turntable.
        if (args.getSourceType() == WebOpenGiftComponentEventArgs.SourceType.Turntabel) {
            val event = LeaveTurnTableEvent()
            EventCenter.getDefault().post(event)
        }
        clickListener.onClick(null)
    }

    override fun onEventBind() {
        super.onEventBind()
        // Bus handlers are only active between onEventBind and onEventUnBind.
        if (eventBinder == null) {
            eventBinder = `GiftBead$$EventBinder`()
        }
        eventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    companion object {
        private const val KEY_HAVE_CLICK_GIFTICON = "HAVE_CLICK_GIFTICON"
        private const val TAG = "GiftBead"

        private const val TAG_NEW_PK_COMPONENT = "gift_new_pk_component"  // 新 PK  tag
        private const val TAG_TALENT_SCOUT_COMPONENT = "gift_talent_scout_componet"   //小点点之星 tag
        private const val TAG_GIFT_COMPONENT = "gift_componet"

        private const val KEY_PK_FIRST_CHARGE = "pk_firstcharge"
        /**
         * Exposes the private host to Java callers as a static method.
         */
        @JvmStatic fun getHost(bead: GiftBead): GiftHost = bead.host

    }

    class GiftBeadFactory(private val host: GiftHost) : BeadFactory {
        /**
         * The beads config is not used; each bead gets the factory's host and the given lifecycle
         * and manager.
         */
        override fun createBead(beadsManager: BeadsManager, lifecycle: Lifecycle, beadsConfig: BeadsConfig): GiftBead {
            return GiftBead(host, lifecycle, beadsManager)
        }

    }

}
