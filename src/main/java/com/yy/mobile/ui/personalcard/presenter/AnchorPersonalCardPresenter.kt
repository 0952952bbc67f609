/*
 * Presenter for the anchor's personal card. On init it queries the target's user status, unless
 * the card is the user's own. It reports statistics when the card is shown, on a follow and on an
 * anchor click, and it decides whether the sign layout shows. A task-finish bus event can leave a
 * tip key pending, which is posted once when the presenter is released. A CardFlag event with
 * isEnabled true closes the card. Its two bus handlers are wired through a second binder, attached
 * in onEventBind and detached in onEventUnBind.
 */
package com.yy.mobile.ui.personalcard.presenter

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.hiidostatis.defs.obj.Property
import com.yy.mobile.EventCenter
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.liveapi.live.statistic.StatisticReporter
import com.yy.mobile.liveapi.user.personalinfocard.PersonalInfoCardParams
import com.yy.mobile.plugin.main.events.ShowDelayTipsEvent
import com.yy.mobile.plugin.main.events.TaskFinishDelayTipsEvent
import com.yy.mobile.ui.anchorInfoCard.CardFlag
import com.yy.mobile.ui.personalcard.component.AnchorPersonalCardComponent
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi
import com.yy.mobile.yyprotocol.core.Uint32
import com.yy.social.hiido.SocialStatistics
import com.garvato.core.CoreManager
import com.garvato.core.artist.ArtistCore
import com.garvato.core.mobilelive.MobileLiveCore
import com.garvato.core.pluginsconfig.PluginConfigCore
import com.garvato.core.pluginsconfig.PluginPropertyKey
import com.garvato.core.statistic.StatisticCore

class AnchorPersonalCardPresenter : BasePersonalCardPresenter<AnchorPersonalCardComponent>() {

    private var reservedValue: Long = 0

    //当前组件显示接到的tipsKey
    private var mPendingTipsKey: String? = null
    /**
     * Created on the first onEventBind and reused afterwards. It carries only this class's two bus
     * subscriptions, alongside whatever the base class binds.
     */
    private var eventBinder2: EventBinder<AnchorPersonalCardPresenter>? = null

    /**
     * key1 is the card's uid and key3 is always "1". key2 is added only when the channel core and
     * its current channel info are both non-null.
     */
    fun reportShowStatistic() {
        // add stat.
        val property = Property()
        property.putString("key1", uid.toString())
        val channelCore = channelLinkCore
        if (channelCore != null) {
            val topSid = channelCore.getCurrentChannelInfo()
            if (topSid != null) property.putString("key2", topSid.topSid.toString())
        }
        property.putString("key3", "1")
        CoreManager.getCore(StatisticCore::class.java)
                .reportEvent(LoginUtil.getUid(), "51004", "0022", property)
    }

    /**
     * Only a follow is reported; an unfollow, a missing channel core or missing channel info
     * reports nothing.
     */
    override fun onFollowStateChanged(follow: Boolean) {
        val core = CoreManager.getChannelCore()
        if (core != null) {

            val sCRTopSceneInfo = core.getCurrentChannelInfo()
            if (sCRTopSceneInfo == null) {
                return
            }

            val viewer = CoreManager.getChannelCore().getViewerUid()
            val topSid = sCRTopSceneInfo.topSid

            if (follow) {
                val map = HashMap<String, String>()
                map["key1"] = viewer.toString()
                map["key2"] = topSid.toString()
                CoreManager.getCore(StatisticCore::class.java).reportEvent("10001", "0005", map)
            }
        }
    }

    override fun onInit() {
        super.onInit()
        requestUserStatus()
    }

    /**
     * The params answer first, and a non-null value is final; for example, false hides the layout
     * whatever the plugin config says. With no answer from the params, the plugin property is
     * used, and a missing core or a non-Boolean value falls back to true.
     */
    fun shouldShowSignLayout(): Boolean {
        personalCardParams?.let {
            val show = it.canShowView(PersonalInfoCardParams.OrignBtn.Sign)
            if (show != null) {
                return show
            }
        }
        val iPlugService = CoreManager.getCore(PluginConfigCore::class.java)
        if (iPlugService != null) {
            return (iPlugService.getProperty(PluginPropertyKey.OpenAnchorCardSignLayout.getKey(), true) as? Boolean) ?: true
        }
        return true
    }

    //请求用户信息
    private fun requestUserStatus() {
        // The user's own card needs no status query.
        if (isSelf()) return

        val uids = HashSet<Uint32>()
        uids.add(Uint32.toUInt(uid))
        CoreManager.getCore(ArtistCore::class.java)
                .queryUserStatus(0, uids, "", 1, 1, 1, 1)
    }

    @BusEvent(sync = true)
    fun onTaskFinishDelayTips(event: TaskFinishDelayTipsEvent) {
        val key = event.getKey()
        // Only the key "8" is kept; null, empty and other keys are ignored. A later match
        // overwrites an earlier one, so at most one tip is pending.
        if (!StringUtils.isEmpty(key) && key == "8") {
            Logger.info(BasePersonalCardPresenter.TAG, "onTaskFinishDelayTips-- key=" + key)
            mPendingTipsKey = key
        }
    }

    /**
     * 派发tips，派发后清空
     */
    private fun dispatchPendingTips() {
        // The key is cleared after posting, so a second call posts nothing.
        if (mPendingTipsKey != null) {
            EventCenter.getDefault().post(ShowDelayTipsEvent(mPendingTipsKey))
            mPendingTipsKey = null
        }
    }

    /**
     * Both branches report the same statistic before navigating. If NavigationUtilApi is
     * unavailable, the statistics are still sent but no profile opens.
     */
    fun onAnchorInfoClick() {
        val mIMobileLiveCore = CoreManager.getCore(MobileLiveCore::class.java)
        if (mIMobileLiveCore.isMobileLive()) {
            CoreManager.getCore(StatisticCore::class.java).reportEvent(LoginUtil.getUid(), "51004", "0002", buildStatisticProperty())
            CoreManager.getCore(MobileLiveCore::class.java).openUserProfile(uid, 0)
        } else {
            CoreManager.getCore(StatisticCore::class.java).reportEvent(LoginUtil.getUid(), "51004", "0002", buildStatisticProperty())
            val navApi = CoreApiManager.getInstance().getApi(NavigationUtilApi::class.java)
            navApi?.toProfile(view?.activity, uid, 2)
        }
        StatisticReporter.report(LoginUtil.getUid(), "51001", "0050")
        SocialStatistics.reportEvent(LoginUtil.getUid(), "52701", "0023")
    }

    /**
     * key1 and key4 are set only when channel info exists; key2 and key3 are always set.
     */
    private fun buildStatisticProperty(): Property {
        val property = Property()

        val stopSid = CoreManager.getChannelCore().getCurrentChannelInfo()
        if (stopSid != null) {
            property.putString("key1", stopSid.topSid.toString())
            property.putString("key4", stopSid.subSid.toString())
        }

        val viewer = CoreManager.getChannelCore().getViewerUid()
        property.putString("key3", viewer.toString())

        if (isFollowing()) {
            property.putString("key2", "2")//已经关注
        } else {
            property.putString("key2", "1")//未关注
        }
        return property
    }


    @BusEvent
    fun onReceiveCloseEvent(event: CardFlag) {
        Logger.info(BasePersonalCardPresenter.TAG, "AnchorCardDialogEvent isClose value is " + event.isEnabled())
        // dismissAllowingStateLoss lets the close succeed even after the activity has saved its
        // state; a null view means nothing happens.
        if (event.isEnabled()) {
            view?.dismissAllowingStateLoss()
        }
    }

    override fun onRelease() {
        //当前组件dismiss的同时派发tips
        dispatchPendingTips()
        super.onRelease()
    }

    override fun onEventBind() {
        super.onEventBind()
        // The null check keeps a single binder per presenter. Repeat binds are also ignored by the
        // binder itself while its invoke flag is set.
        if (null == eventBinder2) {
            eventBinder2 = `AnchorPersonalCardPresenter$$EventBinder`()
        }
        eventBinder2?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        // Unbinds but keeps the binder object, so the next onEventBind reuses it.
        if (eventBinder2 != null) eventBinder2?.unBindEvent()
    }
}
