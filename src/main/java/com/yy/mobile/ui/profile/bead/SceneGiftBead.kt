/*
 * Shows a scene gift-pack icon and opens the pack page on click, on a timed auto-popup, or after a
 * pack closes. Bus events and query results set currentType, where 0 means none, and mirror it
 * into ScenePacketApi. showSceneGiftByType then checks whether the bead may show, and updateView
 * builds the icon, click handling, tips bubble and SVGA effect from that type's info map. Delayed
 * work runs on one main-thread handler, and onDestroy cancels the tips and auto-popup tasks. The
 * active and paused flags, set by bead and lifecycle callbacks, gate that work.
 */
package com.yy.mobile.ui.profile.bead

import com.yy.mobile.util.DensityUtil
import android.annotation.SuppressLint
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.duowan.mobile.entlive.events.HotGiftIconShownEvent
import com.duowan.mobile.entlive.events.PkGoingEvent
import com.duowan.mobile.entlive.events.PkStartEvent
import com.duowan.mobile.entlive.events.PkStopEvent
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.hiidostatis.api.HiidoSDK
import com.yy.mobile.EventCenter
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.liveapi.chatemotion.uicore.ChatEmotionCore
import com.yy.mobile.liveapi.necklace.Bead
import com.yy.mobile.liveapi.necklace.BeadsConfig
import com.yy.mobile.liveapi.necklace.BeadsManager
import com.yy.mobile.liveapi.necklace.scene.ShenYouManager
import com.yy.mobile.liveapi.pk.IPkCore
import com.yy.mobile.liveapi.plugins.IPluginRenderApi
import com.yy.mobile.plugin.Plugins
import com.yy.mobile.plugin.main.events.OpenActWindowEvent
import com.yy.mobile.plugin.main.events.ChannelInfoUpdateEvent
import com.yy.mobile.plugin.main.events.ChatInputSwitchEvent
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent
import com.yy.mobile.plugin.main.events.LeaveChannelEvent
import com.yy.mobile.plugin.main.events.LoginSucceedEvent
import com.yy.mobile.plugin.main.events.RefreshLayoutEvent
import com.yy.mobile.plugin.main.events.ShowSceneGiftIconEvent
import com.yy.mobile.plugin.pluginunionlive.R
import com.yy.mobile.ui.basicchanneltemplate.ChannelTemplateHelper
import com.yy.mobile.ui.firstrecharge.core.MiPacketInfo
import com.yy.mobile.ui.gift.guid.ScenePacketTips
import com.yy.mobile.ui.profile.presenter.SvgaPlayer
import com.yy.mobile.ui.profile.ui.ProfileHost
import com.yy.mobile.ui.utils.FragmentLauncher
import com.yy.mobile.util.ActivityUtil
import com.yy.mobile.util.RxErrorHandler
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.garvato.core.CoreManager
import com.garvato.core.basechannel.ChannelCore
import com.garvato.core.basechannel.ChannelModeHelper
import com.garvato.core.channel.ChannelInfo
import com.garvato.core.channel.ChannelState
import com.garvato.core.gift.GiftCore
import com.garvato.core.scenepacket.QueryScenePacketInfoEvent
import com.garvato.core.scenepacket.ScenePacketApi
import com.garvato.core.scenepacket.ScenePacketCloseEvent
import com.garvato.core.scenepacket.ScenePacketKeys
import com.garvato.core.scenepacket.ScenePacketOpenEvent
import com.garvato.core.statistic.StatisticCore
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class SceneGiftBead(private val host: ProfileHost, private val lifecycle: Lifecycle, beadsManager: BeadsManager) :
    Bead(beadsManager) {
    /**
     * Read from the host on each access, so a tips bubble is attached to whatever container the
     * host reports at that moment.
     */
    private val container: ViewGroup get() = host.getContainer()
    /**
     * Holds the wrapper FrameLayout, not the inflated layout: inflate with a non-null parent adds
     * the layout to that parent and returns the parent.
     */
    private var rootView: View? = null
    /**
     * Null until onCreateView finds it in the inflated layout.
     */
    private var sceneGiftImage: ImageView? = null
    /**
     * Created lazily by showTips and reattached when detached; onDestroy dismisses and destroys it
     * but keeps the reference.
     */
    private var scenePacketTips: ScenePacketTips? = null

    /**
     * 场景礼物特效播放器
     */
    private var svgaPlayer: SvgaPlayer? = null

    /**
     * 当前展示的场景礼包类型及上次可见时的类型，0 表示无
     */
    internal var currentType = 0
    /**
     * Type last rendered through onVisibilityChanged; when the bead becomes visible, updateView is
     * skipped if this equals currentType.
     */
    private var lastType = 0

    /**
     * Page URL from the packet info map. The auto-popup runnable rewrites it with extra query
     * parameters, and each opening path returns early when it is null.
     */
    private var webUrl: String? = null
    /**
     * Bubble text and its display time in milliseconds, read by TipsShowRunnable when it fires
     * rather than when it is posted.
     */
    internal var tips: String? = null
    internal var showTimeMs: Long = 0

    private var eventBinder: EventBinder<SceneGiftBead>? = null

    /**
     * True from onCreate until the bead or the lifecycle is destroyed; updateView, showTips,
     * hideTips, stopSvgaPlayer and playSvgaAnim do nothing while it is false.
     */
    private var active = false

    /**
     * Holds the click and query subscriptions; cleared in onDestroy so they stop delivering to
     * this bead.
     */
    private val disposables = CompositeDisposable()
    /**
     * Set by the lifecycle observer between ON_PAUSE and ON_RESUME; a tips runnable that fires
     * while paused is dropped, not re-posted.
     */
    private var paused = false

    companion object {

        private const val TAG = "SceneGiftBead"

        /**
         * Query-string key appended, followed by the value from ScenePacketApi.getPloy, whenever a
         * page URL is built.
         */
        private const val PLOY_PARAM = "&magicPacketPloy="

        /**
         * Type used when the user is not logged in, so a logged-out user still gets an icon
         * without a service query.
         */
        private const val DEFAULT_TYPE = 1

        /**
         * 260 dp and 316 dp converted to pixels, passed with closeUrl to host.openScenePacketUrl.
         */
        private val typeAValue = DensityUtil.dip2px(260)
        private val typeBValue = DensityUtil.dip2px(316)
    }

    /**
     * Returns null when the host has no activity. The layout is inflated into a FrameLayout, so
     * the returned view carries the WRAP_CONTENT layout params set here.
     */
    @SuppressLint("InflateParams")
    override fun onCreateView(): View? {
        val activity = host.getHostActivity() ?: return null
        val inflater = LayoutInflater.from(activity)

        val rootLayout = FrameLayout(activity)
        rootLayout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )


        rootView = inflater.inflate(R.layout.icon_interactive_expand_scene_gift, rootLayout)

        sceneGiftImage = rootView?.findViewById(R.id.iv_scene_gift)

        return rootView
    }


    /**
     * Marks the bead active, starts the first packet query and observes the host lifecycle for
     * resume, pause and destroy.
     */
    override fun onCreate() {
        super.onCreate()
        active = true
        queryScenePacket()
        lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                // A close page still pending when the screen resumes is opened here and then
                // cleared, so a later resume does not open it again.
                if (!closeUrl.isNullOrEmpty()) {
                    Logger.info(TAG, "onResume mScenePacketWebUrl:$closeUrl")
                    host.openScenePacketUrl(closeUrl, typeAValue, typeBValue)
                    closeUrl = ""
                }
                paused = false
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onPause() {
                paused = true
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                // A lifecycle destroy only clears active; type state and handler callbacks are
                // reset by the bead's own onDestroy.
                active = false
            }
        })
    }

    /**
     * 横竖屏切换
     *
     * @param event 横竖屏切换通知
     */
    @BusEvent(scheduler = 1)
    fun performRefreshLayout(event: RefreshLayoutEvent) {
        // Relays the bus's layout refresh into the same orientation handling that the bead
        // framework calls.
        onOrientationChanged(ActivityUtil.isLandscape(host.getHostActivity()))
    }

    override fun onOrientationChanged(isLandscape: Boolean) {
        super.onOrientationChanged(isLandscape)
        scenePacketTips?.orientationChanged(isLandscape)
        // In landscape the icon is hidden only for logged-out users. In portrait it is restored
        // only from GONE, so an INVISIBLE icon left by a finished SVGA effect stays hidden.
        if (isLandscape) {
            if (!LoginUtil.isLogined()) {
                sceneGiftImage?.visibility = View.GONE
            }
        } else if (sceneGiftImage?.visibility == View.GONE) {
            sceneGiftImage?.visibility = View.VISIBLE
        }
    }

    private fun removeBead() {
        getBeadsManager().removeBead()
    }

    /**
     * Resets type and URL state so a recreated bead starts from none, then cancels the pending
     * auto-popup and tips runnables.
     */
    override fun onDestroy() {
        super.onDestroy()

        active = false
        currentType = 0
        lastType = 0

        showTimeMs = 0
        webUrl = null

        hideTips()
        handler.removeCallbacks(autoPopupRunnable)
        handler.removeCallbacks(tipsShowRunnable)

        scenePacketTips?.dismiss()
        scenePacketTips?.destroy()

        // Dropping subscriptions here stops a pending query result from opening a page for a bead
        // that is gone.
        disposables.clear()
    }

    /**
     * Becoming visible re-renders only if the type changed since the last render. Becoming hidden
     * stops the bubble and effect and asks the service to query again, so the next type comes back
     * as a QueryScenePacketInfoEvent. The service is told the new visibility in both cases.
     */
    override fun onVisibilityChanged(visible: Boolean, reason: Int) {
        super.onVisibilityChanged(visible, reason)
        if (visible) {
            if (lastType != currentType) {
                lastType = currentType
                updateView(currentType)
            }
        } else {
            hideTips()
            stopSvgaPlayer()
            CoreManager.getCore(ScenePacketApi::class.java).queryScenePacketInfo()
        }
        CoreManager.getCore(ScenePacketApi::class.java).setBeadVisible(visible)
    }

    /**
     * Rebuilds the icon for a type from the packet info map. Pending tips and any playing effect
     * are cleared first, so switching type does not leave a bubble or animation from the previous
     * one. Type 0 hides the bead, and an unavailable bead is removed from the manager.
     */
    private fun updateView(type: Int) {
        Logger.info(TAG, "updateView type:$type")
        if (!active) {
            return
        }
        hideTips()
        stopSvgaPlayer()
        if (type == 0) {
            hideSceneGift()
            return
        }

        // 判断当前页面是否可见
        if (!getBeadsManager().isBeadAvailable()) {
            removeBead()
            return
        }

        val scenePacketInfoMap = CoreManager.getCore(ScenePacketApi::class.java).getScenePacketInfo(type)
        Logger.info(TAG, "updateView scenePacketInfoMap = $scenePacketInfoMap")

        // With info, the map drives the click target, icon, bubble and effect; without it, the
        // else branch shows a default bubble and only gates clicks on login.
        if (scenePacketInfoMap.isNotEmpty()) {
            webUrl = scenePacketInfoMap["webURL"]
            tips = scenePacketInfoMap["tips"]
            // showTime is in seconds: "5" gives 5000 ms, and a missing or non-numeric value gives
            // 0.
            showTimeMs = (scenePacketInfoMap["showTime"]?.toLongOrNull() ?: 0L) * 1000
            // waitTime is also in seconds and is multiplied when the bubble is posted, e.g. "2"
            // delays it by 2000 ms.
            val waitTime: Long = scenePacketInfoMap["waitTime"]?.toLongOrNull() ?: 1000
            val iconUrl = scenePacketInfoMap["iconURL"]

            Logger.info(
                TAG,
                " scene packet info webURL :" + webUrl + " tips :" + tips + " iconURL :" + iconUrl
            )

            // Clicks are throttled to one per 500 ms. A click cancels the pending auto-popup and
            // bubble before opening the page, so neither fires after the user has already opened
            // it. The subscription lives in disposables and ends on destroy.
            if (!webUrl.isNullOrEmpty()) {
                disposables.add(
                    FragmentLauncher.throttleClicks(sceneGiftImage, 500L)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            { _ ->
                                handler.removeCallbacks(autoPopupRunnable)
                                hideTips()
                                handleIconClick()
                            },
                            RxErrorHandler.errorConsumer(TAG, "click exception")
                        )
                )

                // Auto-popup is scheduled only when there is a page URL to open.
                scheduleAutoPopup()
            }

            // Without an icon view, the rest of the setup, including the bubble and the effect, is
            // skipped.
            val imageView = sceneGiftImage ?: return
            // The default drawable shows until Glide loads iconURL, and stays if the URL is empty
            // or the host is no longer active.
            imageView.setImageResource(R.drawable.ic_scene_gift_default)
            if (!iconUrl.isNullOrEmpty()) {
                val activity = host.getHostActivity()

                // Guard against context being destroyed
                if (host.isHostActive() == true && activity != null) {
                    Glide.with(activity)
                        .load(iconUrl)
                        .into(imageView)
                }
            }

            // During PK the icon view is hidden, but the bubble and effect are still scheduled
            // below.
            if (CoreManager.getCore(IPkCore::class.java).isInPk) {
                sceneGiftImage?.visibility = View.GONE
            }


            val isLandscape = ActivityUtil.isLandscape(host.getHostActivity())
            // Bubbles are scheduled only in portrait and only when the service's tips flag for
            // this type is 1; any pending bubble is replaced, not added.
            if (!TextUtils.isEmpty(tips) && !isLandscape) {
                val ploy: String = CoreManager.getCore(ScenePacketApi::class.java).getTipsFlag(type).let {
                    if (it == 1) {
                        "1"
                    } else {
                        ""
                    }
                }
                if (ploy == "1") {
                    handler.removeCallbacks(tipsShowRunnable)
                    handler.postDelayed(tipsShowRunnable, waitTime * 1000)
                }
            }

            // The SVGA effect follows the same portrait and flag-1 rule. A new SvgaRunnable
            // replaces the previous one, and KEY_SVGA_DELAY is in seconds, e.g. "2" posts after
            // 2000 ms, while a missing value posts with no delay.
            val svgaUrl = scenePacketInfoMap.get(ScenePacketKeys.KEY_SVGA_URL)
            if (svgaUrl != null && svgaUrl.isNotBlank() && !isLandscape) {
                val svgaPloy: String = CoreManager.getCore(ScenePacketApi::class.java).getSvgaFlag(type).let {
                    if (it == 1) {
                        "1"
                    } else {
                        ""
                    }
                }

                if (svgaPloy == "1") {
                    svgaRunnable?.let { handler.removeCallbacks(it) }
                    (SvgaRunnable(svgaUrl = svgaUrl)
                        .also { svgaRunnable = it }).also {
                        val delay: Int = scenePacketInfoMap.get(ScenePacketKeys.KEY_SVGA_DELAY)?.toIntOrNull() ?: 0
                        handler.removeCallbacks(it)
                        handler.postDelayed(it, delay * 1000L)
                    }
                }
            }
        } else {
            // Fallback without packet info: a click only prompts login for a logged-out user and
            // otherwise does nothing.
            sceneGiftImage?.setOnClickListener(View.OnClickListener {
                if (!LoginUtil.isLogined()) {
                    LoginUtil.showLoginDialog(host.getHostActivity())
                    return@OnClickListener
                }
            })

            // Fixed 3000 ms display time and default text stand in for the missing map values.
            showTimeMs = 3000
            tips = "豪华礼包限时特惠"
            val isLandscape = ActivityUtil.isLandscape(host.getHostActivity())
            //如果是横屏则不显示
            if (!TextUtils.isEmpty(tips) && !isLandscape) {
                val ploy: String = CoreManager.getCore(ScenePacketApi::class.java).getTipsFlag(type).let {
                    if (it == 1) {
                        "1"
                    } else {
                        ""
                    }
                }
                if (ploy == "1") {
                    val scenePacketApi = CoreManager.getCore(ScenePacketApi::class.java)
                    // Recorded as shown when the bubble is posted; it then appears after 3000 ms
                    // if the bead is still active, unpaused and available.
                    scenePacketApi.recordTipsShown(currentType)
                    handler.removeCallbacks(tipsShowRunnable)
                    handler.postDelayed(tipsShowRunnable, 3 * 1000L)
                }
            }
        }
    }

    /**
     * Schedules the auto-popup for currentType only when its popup flag is 1 and KEY_POPUP_TIME is
     * numeric. Otherwise nothing is posted, and an earlier pending popup is left in place.
     */
    private fun scheduleAutoPopup() {
        val poly: String = CoreManager.getCore(ScenePacketApi::class.java).getPopupFlag(currentType).let {
            if (it == 1) {
                "1"
            } else {
                ""
            }
        }
        if (poly == "1") {
            val map = CoreManager.getCore(ScenePacketApi::class.java).getScenePacketInfo(currentType)
            if (map.isNotEmpty() && map.containsKey(ScenePacketKeys.KEY_POPUP_TIME)
                && StringUtils.isNumeric(map.get(ScenePacketKeys.KEY_POPUP_TIME))
            ) {
                val delaySeconds: Int = StringUtils.safeParseInt(map.get(ScenePacketKeys.KEY_POPUP_TIME))
                handler.removeCallbacks(autoPopupRunnable)
                val delayMs = delaySeconds * 1000
                // A popup time of 0 opens the page at once instead of posting; the delay is the
                // numeric KEY_POPUP_TIME checked above, e.g. "3" gives 3000 ms.
                if (delayMs == 0) {
                    openAutoPopup()
                } else {
                    handler.postDelayed(autoPopupRunnable, delayMs.toLong())
                }
            }
        }
    }

    /**
     * Holds the bead explicitly so it can read the bead's private state when the handler runs it.
     */
    private val tipsShowRunnable: Runnable = TipsShowRunnable(this)

    /**
     * Last posted effect runnable, kept so the next updateView can cancel it before posting a new
     * one.
     */
    private var svgaRunnable: SvgaRunnable? = null

    /**
     * Posted by scheduleAutoPopup. It reports the click for a non-zero type, stores webUrl with
     * "&autopopup=1" and the ploy parameter appended, then re-queries. The page opens only when
     * the query answers with the same type within 10 s, with the popup flag true.
     */
    private val autoPopupRunnable: Runnable = object : Runnable {
        override fun run() {
            // A statistics event is sent only when the channel core reports a link.
            val channelInfo: ChannelCore = CoreManager.getCore(ChannelCore::class.java)
            if (channelInfo.isLinked()) {
                HiidoSDK.aefd().aegj(LoginUtil.getUid(), "55101", "0014")
            }

            val scenePacketApi = CoreManager.getCore(ScenePacketApi::class.java)
            if (currentType != 0) {
                scenePacketApi.reportClick(currentType)
            }

            if (webUrl == null) {
                return
            }

            val sb = StringBuilder(webUrl!!)
            sb.append("&autopopup=1")

            val ploy = scenePacketApi.getPloy(currentType)
            if (!ploy.isNullOrEmpty()) {
                sb.append(PLOY_PARAM).append(ploy)
            }
            // The extended URL is written back to webUrl, so later clicks and popups build on it.
            webUrl = sb.toString()

            queryScenePacketInfo(true)
        }
    }

    /**
     * Used when the popup time is 0. It opens the page at once without waiting for a fresh query,
     * or shows a toast and hides the bead when the service reports every pack as received.
     */
    private fun openAutoPopup() {
        val scenePacketApi = CoreManager.getCore(ScenePacketApi::class.java)
        if (scenePacketApi.isAllReceived) {
            host.showToast("礼包领取完")

            hideSceneGift()
            return
        }

        if (currentType != 0) {
            scenePacketApi.reportClick(currentType)
        }

        if (webUrl == null) {
            return
        }
        val sb = StringBuilder(webUrl!!)
        sb.append("&autopopup=1")

        val ploy = scenePacketApi.getPloy(currentType)

        if (!StringUtils.isEmpty(ploy)) {
            sb.append(PLOY_PARAM).append(ploy)
        }
        host.openScenePacketPage(sb.toString(), true)

        incrementShowCount()
    }


    /**
     * Only the entertainment template queries. A logged-in query answers later through
     * onScenePacketQuery; a logged-out user gets DEFAULT_TYPE at once because that handler is
     * called directly.
     */
    private fun queryScenePacket() {
        if (isEntertainmentTemplate) {
            val logined = LoginUtil.isLogined()
            Logger.info(TAG, "queryScenePacketInfo by relay, isLogined = $logined")
            if (logined) {
                CoreManager.getCore(ScenePacketApi::class.java).queryScenePacketInfo()
            } else {
                // 未登录时直接按默认类型处理
                onScenePacketQuery(QueryScenePacketInfoEvent(DEFAULT_TYPE))
            }
        }
    }

    /**
     * Starts a service query and takes the next QueryScenePacketInfoEvent within 10 s on the main
     * thread. Type 0 means nothing is left: a toast is shown and the bead hidden. A matching type
     * opens the page with poly as the popup flag (true from auto-popup, false from a click); a
     * different type only logs. A timeout goes to the error consumer.
     */
    private fun queryScenePacketInfo(poly: Boolean): Int {
        CoreManager.getCore(ScenePacketApi::class.java).queryScenePacketInfo()

        // Captured before the query, so a type change while waiting is detected when the answer
        // arrives.
        val type = currentType
        disposables.add(
            EventCenter.getDefault().register(QueryScenePacketInfoEvent::class.java, false, true)
                .timeout(10, TimeUnit.SECONDS)
                .firstOrError()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ event ->
                    if (event.sceneType == 0) {
                        host.showToast("礼包领取完")

                        hideSceneGift()
                        return@subscribe
                    }

                    if (type == event.sceneType) {
                        if (webUrl == null) {
                            return@subscribe

                        }
                        val stringBuilder = StringBuilder(webUrl!!)
                        val scenePacketApi = CoreManager.getCore(ScenePacketApi::class.java)
                        val ploy = scenePacketApi.getPloy(currentType)
                        if (!StringUtils.isEmpty(ploy)) {
                            stringBuilder.append(PLOY_PARAM).append(ploy)
                        }

                        host.openScenePacketPage(stringBuilder.toString(), poly)

                        incrementShowCount()
                    } else {
                        Logger.info(TAG, "update scene icon")
                    }
                }, RxErrorHandler.errorConsumer(TAG, "ScenePacketQuery exception"))
        )
        return type
    }

    /**
     * Shared by the icon, the bubble and the SVGA player. A logged-out user gets the login dialog,
     * and nothing is queried or reported.
     */
    internal fun handleIconClick() {
        if (!LoginUtil.isLogined()) {
            LoginUtil.showLoginDialog(host.getHostActivity())
            return
        }

        queryScenePacketInfo(false)
        CoreManager.getCore(StatisticCore::class.java).reportEvent("10201", "0004")
    }

    /**
     * Only type 1 is counted; the count is read from the service, incremented and written back.
     */
    private fun incrementShowCount() {
        if (currentType == 1) {
            val scenePacketApi = CoreManager.getCore(ScenePacketApi::class.java)
            var showCount = scenePacketApi.showCount
            scenePacketApi.setShowCount(++showCount)
        }
    }

    /**
     * Does nothing when inactive. The tips view is built on first use or rebuilt after detaching,
     * against the host's current activity and container, then filled and shown; delayed is its
     * display time in milliseconds.
     */
    internal fun showTips(tips: String?, delayed: Long, listener: View.OnClickListener?) {
        if (!active) {
            return
        }

        var scenePacketTips = scenePacketTips
        if (scenePacketTips == null) {
            scenePacketTips = ScenePacketTips()
            scenePacketTips.attach(host.getHostActivity())
            scenePacketTips.create(null, container)
        } else if (scenePacketTips.isDetached) {
            scenePacketTips.attach(host.getHostActivity())
            scenePacketTips.create(null, container)
        }

        scenePacketTips.setTips(tips)
        scenePacketTips.setShowTimeMs(delayed)
        scenePacketTips.setClickListener(listener)
        scenePacketTips.show()
        this.scenePacketTips = scenePacketTips
    }

    /**
     * Cancels a pending bubble as well as hiding a shown one, and clears its text, click listener
     * and time, so the next showTips must supply them again.
     */
    internal fun hideTips() {
        if (!active) {
            return
        }

        handler.removeCallbacks(tipsShowRunnable)
        scenePacketTips?.hide()
        scenePacketTips?.setClickListener(null)
        scenePacketTips?.setTips(null)
        scenePacketTips?.setShowTimeMs(0)
    }

    /**
     * Hidden here means the manager reports the bead as unavailable, not that the icon view is
     * invisible.
     */
    internal val isSceneGiftHidden: Boolean
        get() = !getBeadsManager().isBeadAvailable()

    @BusEvent
    fun openActWindow(event: OpenActWindowEvent) {
        // incrementShowCount repeats the type 1 check, so only that type is counted.
        if (currentType == 1) {//统计第一个气泡次数
            incrementShowCount()
        }
    }

    /**
     * Main-looper handler, so every runnable posted in this class runs on the UI thread and can
     * touch views.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Binds one URL to a postable task, so a later updateView can cancel exactly the pending
     * effect.
     */
    private inner class SvgaRunnable(
        private val svgaUrl: String
    ) : Runnable {
        override fun run() {
            playSvgaAnim(svgaUrl)
        }
    }

    /**
     * 播放场景礼物特效
     */
    private fun playSvgaAnim(url: String) {
        // Runs from SvgaRunnable after the configured delay, so it re-checks the icon, activity
        // and active flag. The player is created once and reused, and its click goes through
        // handleIconClick.
        Logger.info(TAG, "playSceneGiftSvgaAnim url :$url")
        val imageView = sceneGiftImage ?: return

        val activity = host.getHostActivity()

        // Guard against context being destroyed
        if (!active || activity == null) {
            return
        }

        val svgaPlayer = svgaPlayer ?: SvgaPlayer(activity, host.getContainer(), imageView)
        svgaPlayer.setOnClickListener { handleIconClick() }

        // Captured so that a callback arriving after a type change restores the icon instead of
        // hiding it.
        val type = currentType
        if (url.isNotBlank() && getBeadsManager().isBeadAvailable()) {
            // In the first callback, if the host is still active and the type is unchanged, the
            // static icon goes INVISIBLE and the finish is reported for a non-zero type; otherwise
            // the icon is made visible. The other two callbacks restore the icon and stop the
            // player.
            svgaPlayer.play(url, {
                if (host.isHostActive() == true) {
                    if (type == currentType) {
                        sceneGiftImage?.visibility = View.INVISIBLE
                        if (currentType != 0) {
                            val scenePacketApi = CoreManager.getCore(ScenePacketApi::class.java)
                            scenePacketApi.reportSvgaFinish(currentType)
                        }
                    } else {
                        sceneGiftImage?.visibility = View.VISIBLE
                    }
                }
            }, {
                sceneGiftImage?.visibility = View.VISIBLE
                this.svgaPlayer?.stop()
            }, {
                sceneGiftImage?.visibility = View.VISIBLE
                this.svgaPlayer?.stop()
            })
        }
        // Stored even when nothing played, so the next call reuses the same player.
        this.svgaPlayer = svgaPlayer
    }

    private fun stopSvgaPlayer() {
        if (!active) {
            return
        }

        svgaPlayer?.stop()
    }

    /**
     * The binder is created on the first bind and reused, so rebinding after an unbind does not
     * create another.
     */
    override fun onEventBind() {
        super.onEventBind()
        (eventBinder ?: `SceneGiftBead$$EventBinder`().also { eventBinder = it })
            .bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    /**
     * The new type is mirrored into the service first. The same type re-renders in place and syncs
     * lastType, so the next visibility change does not render it again; a different type goes
     * through the show checks, which may hide the bead.
     */
    @BusEvent(scheduler = 2)
    fun onScenePacketOpen(event: ScenePacketOpenEvent) {
        Logger.info(TAG, "onScenePacketOpen type = " + event.sceneType)
        val opened = currentType
        currentType = event.sceneType
        CoreManager.getCore(ScenePacketApi::class.java).currentType = currentType
        if (currentType == opened) {
            updateView(currentType)
            lastType = currentType
            return
        }

        showSceneGiftByType(currentType)
    }

    /**
     * Hides the bead when canShowSceneGift fails. Otherwise type 0 does nothing, and for type 1
     * the first show is also recorded, once per bead.
     */
    private fun showSceneGiftByType(type: Int) {
        if (canShowSceneGift()) {
            Logger.info(TAG, "show scene type :$type")
            if (type == 0) {
                return
            }

            // A hidden bead is shown, and its visibility change refreshes the view for the type.
            if (getBeadsManager().isVisible()) {
                updateView(currentType)
            } else {
                getBeadsManager().show()
            }
            if (currentType == 1) {//统计一个气泡进入的次数
                handleFirstShow()
            }
        } else {
            getBeadsManager().hide()
        }
    }

    /**
     * 进入频道成功后查询场景礼包
     */
    @BusEvent
    fun onJoinChannelSuccess(event: JoinChannelSuccessEvent) {
        queryScenePacket()
    }

    /**
     * 语聊房直播间的登录回调
     */
    @BusEvent
    fun onLoginSucceed(event: LoginSucceedEvent) {
        val channelCore = CoreManager.getCore(ChannelCore::class.java)
        // Re-queries after login only when already in a channel; otherwise onJoinChannelSuccess
        // queries on join.
        if (channelCore.channelState == ChannelState.In_Channel) {
            queryScenePacket()
        }
    }

    /**
     * Limits markFirstShow to one call per bead instance.
     */
    private var firstShowDone = false

    private fun handleFirstShow() {
        if (!firstShowDone) {
            firstShowDone = true

            CoreManager.getCore(ScenePacketApi::class.java).markFirstShow()
        }
    }

    /**
     * Compares the template id with "entertainment"; other templates neither start the initial
     * query nor pass canShowSceneGift.
     */
    private val isEntertainmentTemplate: Boolean
        get() = "entertainment" == ChannelTemplateHelper.getTemplateId()

    /**
     * Checks in order and stops at the first blocker: a FaceLiminate playing state, a showing
     * ShenYou scene, PK, a non-entertainment template, or a channel not in MicQueue mode.
     */
    private fun canShowSceneGift(): Boolean {

        // A missing render API skips the plugin check, because the with block then compares null
        // against both states.
        val renderApi =
            CoreApiManager.getInstance().getApi(IPluginRenderApi::class.java) as IPluginRenderApi?

        with(renderApi?.getState(Plugins.FaceLiminate.pluginId())) {
            if (this == IPluginRenderApi.State.PK_PLAYING_STATE
                || this == IPluginRenderApi.State.SELF_PLAYING_STATE) {
                Logger.info(TAG, "isSceneGiftViewCanShow = false: faceLiminate playing.")
                return false
            }
        }

        if (ShenYouManager.showingState.value == true) {
            Logger.info(TAG, "isSceneGiftViewCanShow = false: shenYou is showing.")
            return false
        }

        if (CoreManager.getCore(IPkCore::class.java).isInPk) {
            Logger.info(TAG, "isSceneGiftViewCanShow = false: isPk.")
            return false
        }

        if (!isEntertainmentTemplate) {
            Logger.info(TAG, "isSceneGiftViewCanShow = false: template not support.")
            return false
        }

        if (channelCore.currentChannelInfo.channelMode != ChannelInfo.ChannelMode.MicQueue_Mode) {
            Logger.info(TAG, "isSceneGiftViewCanShow = false: channel mode is not micQueue.")
            return false
        }

        Logger.info(TAG, "isSceneGiftViewCanShow = true")
        return true
    }

    /**
     * Type 0 hides the bead and resets currentType. Any other type becomes current, is mirrored to
     * the service and goes through the show checks. This handler is also called directly for the
     * logged-out default type.
     */
    @BusEvent(scheduler = 2)
    fun onScenePacketQuery(event: QueryScenePacketInfoEvent) {
        if (event.sceneType == 0) {
            hideSceneGiftByType(event.sceneType)
            return
        }
        currentType = event.sceneType
        CoreManager.getCore(ScenePacketApi::class.java).currentType = currentType

        showSceneGiftByType(currentType)
    }

    /**
     * Hides the bead only if the closed type is current. A closeURL from that type's info is
     * opened 250 ms later via closeRunnable when the gift panel is not showing; otherwise closeUrl
     * is cleared, so onResume opens nothing.
     */
    @BusEvent(scheduler = 2)
    fun onScenePacketClose(event: ScenePacketCloseEvent) {
        hideSceneGiftByType(event.sceneType)
        val map =
            CoreManager.getCore(ScenePacketApi::class.java).getScenePacketInfo(event.sceneType)
        val giftCore = CoreManager.getCore(GiftCore::class.java)
        if (giftCore != null && !giftCore.isGiftPanelShowing) {
            if (!TextUtils.isEmpty(map["closeURL"])) {
                closeUrl = map["closeURL"]
                handler.postDelayed(closeRunnable, 250)
                return
            }
        }
        closeUrl = ""
    }

    /**
     * 关闭场景礼包后要打开的页面，未及时打开时在 onResume 中补开
     */
    private var closeUrl: String? = ""
    /**
     * Opens the pending close page with the fixed pixel sizes and clears it.
     */
    private val closeRunnable = object : Runnable {
        override fun run() {
            host.openScenePacketUrl(closeUrl, typeAValue, typeBValue)
            closeUrl = ""
        }
    }

    /**
     * Only for logged-in users: message type 1 hides the bead when currentType is 15 and resets it
     * to 0.
     */
    @BusEvent(scheduler = 2)
    fun onMiPacketInfo(newPacketInfo: MiPacketInfo) {
        if (!LoginUtil.isLogined()) {
            return
        }
        when (newPacketInfo.messageType) {
            1 -> {
                if (currentType == 15) {
                    hideSceneGiftByType(currentType)
                }
            }
        }
    }

    /**
     * PK start and ongoing PK both hide the bead; PK stop runs the show checks and then re-renders
     * the current type.
     */
    @BusEvent(scheduler = 2)
    fun onPKStart(event: PkStartEvent) {
        hideSceneGift()
    }

    @BusEvent(scheduler = 2)
    fun onPkGoing(event: PkGoingEvent) {
        hideSceneGift()
    }

    @BusEvent(scheduler = 2)
    fun onPKStop(event: PkStopEvent) {
        // updateView runs even when the checks hid the bead; it returns early for type 0 and
        // removes an unavailable bead.
        showSceneGiftByType(currentType)
        updateView(currentType)
    }

    /**
     * @return 是否已隐藏图标
     */
    private fun hideSceneGiftByType(type: Int): Boolean {
        // Type 0 forces a hide, as on leaving the channel; any other type hides only when it is
        // current, so closing another type leaves the icon in place. The service's currentType is
        // resynced in every case.
        var isHidden = false
        Logger.info(TAG, "hideSceneGiftViewByType :$type")
        if (type == 0) {
            currentType = 0
            hideSceneGift()
            isHidden = true
        } else if (currentType == type) {
            currentType = 0
            hideSceneGift()
            isHidden = true
        }
        CoreManager.getCore(ScenePacketApi::class.java).currentType = currentType

        return isHidden
    }

    @BusEvent(scheduler = 2)
    fun onShowSceneGiftIcon(event: ShowSceneGiftIconEvent) {
        showSceneGiftByType(currentType)
    }

    @BusEvent
    fun updateCurrentChannelInfo(event: ChannelInfoUpdateEvent) {
        // Shows the bead only in new channel mode with MicQueue, and only when neither the emotion
        // panel nor a gift animation is active. MicQueue with either one active leaves the bead as
        // it is, and every other case hides it.
        event.markHandled()

        if (ChannelModeHelper.isNewChannelMode()) {
            val micQueueChannelInfo =
                channelCore.currentChannelInfo.channelMode == ChannelInfo.ChannelMode.MicQueue_Mode
            if (micQueueChannelInfo) {
                if (!CoreManager.getCore(ChatEmotionCore::class.java).isEmotionPanelShowing) {
                    if (!CoreManager.getCore(GiftCore::class.java).isGiftAnimating) {
                        showSceneGiftByType(currentType)
                        return
                    }
                }
                return
            }
        }
        hideSceneGift()
    }

    @BusEvent
    fun onChatInputSwitch(event: ChatInputSwitchEvent) {
        // Opening chat input hides the bubble; closing it does not bring the bubble back.
        if (event.isInputShown) {
            hideTips()
        }
    }

    /**
     * Delivered synchronously on the named plugin bus. The scene icon hides while the hot gift
     * icon is shown and goes back through the show checks when that icon is hidden.
     */
    @BusEvent(
        busType = 1,
        busName = "plugin_pluginunionlive",
        sync = true
    )
    fun onHotGiftIconShown(event: HotGiftIconShownEvent) {
        val shown = event.isShown
        Logger.info(TAG, "onHotGiftIconShown isShown :$shown")
        if (!shown) {
            showSceneGiftByType(currentType)
        } else {
            hideSceneGift()
        }
    }

    @BusEvent
    fun leaveCurrentChannel(event: LeaveChannelEvent) {
        Logger.warn(TAG, "leaveCurrentChannel")
        // Type 0 hides unconditionally and resets both this bead's and the service's current type.
        hideSceneGiftByType(0)
    }

    /**
     * Only hides the bead. currentType is kept, so a later show check can bring the same type
     * back.
     */
    private fun hideSceneGift() {
        Logger.info(TAG, "hide scene gift")
        getBeadsManager().hide()
    }

    /**
     * Fetched on each access rather than cached.
     */
    private val channelCore: ChannelCore
        get() = CoreManager.getChannelCore()

    /**
     * Creates a bead for the given manager and lifecycle; the config does not affect the bead.
     */
    class BeadFactory(private val host: ProfileHost) : com.yy.mobile.liveapi.necklace.BeadFactory {
        override fun createBead(beadsManager: BeadsManager, lifecycle: Lifecycle, config: BeadsConfig): SceneGiftBead {
            return SceneGiftBead(host, lifecycle, beadsManager)
        }
    }

    /**
     * 延时展示场景礼包气泡
     */
    private class TipsShowRunnable(private val bead: SceneGiftBead) : Runnable {
        override fun run() {
            // Dropped when paused, inactive or unavailable. It is not re-posted, so a bubble
            // missed during a pause waits for the next updateView.
            if (bead.paused || !bead.active || bead.isSceneGiftHidden) {
                return
            }
            // Reads tips and showTimeMs at run time, so the values from the latest updateView are
            // used.
            bead.showTips(bead.tips, bead.showTimeMs, View.OnClickListener { bead.handleIconClick() })
        }
    }
}
