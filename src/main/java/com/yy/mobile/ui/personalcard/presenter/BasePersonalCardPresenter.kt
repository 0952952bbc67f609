/*
 * Backs a personal info card for one target user: onCreate binds the event bus, takes the target
 * uid and PersonalInfoCardParams from the view's arguments, and grabs the channel core. Later
 * actions depend on that setup. Follow, channel-role, mute, blacklist and report actions call the
 * cores and the store. Their results come back as bus events, which are matched against uid and
 * passed to the view. The fields hold the latest known state of the target (profile, follow flag,
 * manager flag, dress-up flag). onDestroy unbinds the events and releases the report dialog.
 */
package com.yy.mobile.ui.personalcard.presenter

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.duowan.mobile.entlive.events.UnReadMessageCountEvent
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.baseapi.model.store.YYStore
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.liveapi.user.personalinfocard.PersonalInfoCardParams
import com.yy.mobile.mvp.BasePresenter
import com.yy.mobile.plugin.main.events.BookAnchorBatchResultEvent
import com.yy.mobile.plugin.main.events.LeaveChannelEvent
import com.yy.mobile.plugin.main.events.ChangeVpSuccessEvent
import com.yy.mobile.plugin.main.events.ChannelTuoRenChangedEvent
import com.yy.mobile.plugin.main.events.ForbiddenUserTextEvent
import com.yy.mobile.plugin.main.events.RequestProfileEvent
import com.yy.mobile.plugin.main.events.SubscribeResultEvent
import com.yy.mobile.plugin.main.events.UnSubscribeResultEvent
import com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent
import com.yy.mobile.ui.anchorInfoCard.CardValue
import com.yy.mobile.ui.basicfunction.report.ReportModule
import com.yy.mobile.ui.personalcard.component.PersonalCardView
import com.yy.mobile.ui.privatechat.uicore.PrivateChatCore
import com.yy.mobile.ui.subscribebroadcast.SubscribeBroadcastCore
import com.yy.mobile.ui.utils.ToastUtil
import com.yy.mobile.ui.ylink.TemplateSelector
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.DateUtil
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi
import com.garvato.core.CoreManager
import com.garvato.core.basechannel.ChannelCore
import com.garvato.core.channel.ChannelState
import com.garvato.core.im.TaskIDUtil
import com.garvato.core.im.event.BlackListAddResultEvent
import com.garvato.core.im.event.BlackListRemoveResultEvent
import com.garvato.core.im.request.UserRelationRequest
import com.garvato.core.im.request.AddToBlackListRequest
import com.garvato.core.im.request.BatchBlackListRequest
import com.garvato.core.mobilelive.MobileLiveCore
import com.garvato.core.noble.NobleCore
import com.garvato.core.noble.event.NobleEvent
import com.garvato.core.profile.EntUserInfo
import com.garvato.core.profile.ProfileCore
import com.garvato.core.report.ReportCore
import com.garvato.core.statistic.StatisticCore
import com.garvato.core.subscribe.SubscribeCore
import com.garvato.core.user.UserInfo
import java.util.Date
import org.json.JSONException
import org.json.JSONObject
import com.yy.live.module.noble.NobleIcons

/**
 * Subclasses fix the concrete view type V. All logic lives here and talks to the view only through
 * PersonalCardView methods, each call guarded by a null check on view.
 */
abstract class BasePersonalCardPresenter<V : PersonalCardView> : BasePresenter<V>(), EventCompat {

    /**
     * Id of the card's target. It stays 0 until onCreate finds PersonalInfoCardParams in the view
     * arguments, so result handlers that compare ids against it match nothing before then.
     */
    protected var uid: Long = 0L
        protected set
    /**
     * Set only through updateEntUserInfo, and only for the matching uid. Its userType chooses the
     * follow query path and is passed when opening a profile, with 0 used while it is still null.
     */
    protected var entUserInfo: EntUserInfo? = null
        protected set
    protected var userInfo: UserInfo? = null
        protected set
    /**
     * Changed only by the batch follow result and by successful subscribe or unsubscribe results,
     * never by subscribe() itself. onAddToBlackListResult reads it to decide whether to unfollow.
     */
    protected var isFollowed: Boolean = false
        protected set
    /**
     * Set by the role and seat methods before the channel request finishes. onChangeVPSuccess
     * reports this cached value rather than anything carried by the event.
     */
    protected var isUserManager: Boolean = false
        protected set
    /**
     * Once a type-1 CardValue arrives this stays true for the presenter's life, and noble updates
     * are no longer shown.
     */
    protected var isDressUp: Boolean = false
        protected set
    /**
     * Raised by addToBlackList. onRemoveFromBlackListResult shows its toast only while this is
     * true, and then lowers it again.
     */
    protected var isBlackListPending: Boolean = false
        protected set
    protected var reportModule: ReportModule? = null
        protected set
    /**
     * Filled in onCreate. While it is null, every channel action and the forbidden-text handler do
     * nothing.
     */
    var channelLinkCore: ChannelCore? = null
    /**
     * Created the first time events are bound and then reused, so repeated bind calls do not
     * allocate a new binder.
     */
    private var eventBinder: EventBinder<BasePersonalCardPresenter<*>>? = null
    var personalCardParams: PersonalInfoCardParams? = null

    val targetUid: Long get() = uid

    override fun onEventBind() {
        if (eventBinder == null) {
            eventBinder = `BasePersonalCardPresenter$$EventBinder`()
        }
        eventBinder?.bindEvent(this)
    }

    /**
     * The binder is kept after unbinding, so a later onEventBind rebinds the same binder object.
     */
    override fun onEventUnBind() {
        if (eventBinder != null) {
            eventBinder?.unBindEvent()
        }
    }

    /**
     * Binding happens before the arguments are read. If the arguments hold no params, or a value
     * of another type, uid stays 0 and the id-filtered handlers ignore all events.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onEventBind()
        channelLinkCore = CoreManager.getChannelCore()

        val view = view
        if (view != null) {
            val args = view.getViewArguments()
            if (args != null) {
                // The caller must store the params under exactly this key for the card to know its
                // target.
                val params = args.getSerializable("personalcard_params")
                if (params != null) {
                    if (params is PersonalInfoCardParams) {
                        personalCardParams = params
                        uid = params.getUid()
                    }
                }
            }
        }
    }

    /**
     * Runs on every resume, so both caches are read again and the unread badge is reset from
     * PrivateChatCore rather than from the last event.
     */
    override fun onResume() {
        super.onResume()
        refreshUserInfo()
        view?.setPrivateTipsCount(getPrivateTipsCount())
    }

    /**
     * Returns false when nobody is logged in, even if the stored login uid would match.
     */
    fun isSelf(): Boolean {
        return LoginUtil.isLogined() && uid == LoginUtil.getUid()
    }

    /**
     * The params may override a button's visibility. Without params, or when they return null for
     * that button, the answer is VISIBLE. For example, a null override for Profile gives
     * View.VISIBLE.
     */
    fun getButtonVisibility(btn: PersonalInfoCardParams.OrignBtn): Int {
        val params = personalCardParams
        if (params != null) {
            var visibility = params.getVisibility(btn)
            if (visibility != null) {
                return visibility
            }
        }
        return View.VISIBLE
    }

    /**
     * In mobile live the profile opens through MobileLiveCore. Otherwise it goes through
     * NavigationUtilApi, with the view's activity or null. Both paths pass userType, or 0 when
     * entUserInfo has not loaded.
     */
    fun openProfile() {
        var mobilelivecore = CoreManager.getCore(MobileLiveCore::class.java)
        if ((mobilelivecore as MobileLiveCore).isMobileLive()) {
            mobilelivecore = CoreManager.getCore(MobileLiveCore::class.java)
            if (mobilelivecore != null) {
                mobilelivecore.openUserProfile(uid, if (entUserInfo != null) entUserInfo!!.userType else 0)
            }
        } else {
            val api = CoreApiManager.getInstance().getApi(NavigationUtilApi::class.java)
            if (api != null) {
                val activity = if (view != null) view!!.getViewActivity() else null
                api.toProfile(activity, uid, if (entUserInfo != null) entUserInfo!!.userType else 0)
            }
        }
    }

    /**
     * Reads the cached UserInfo at once and also asks UserCore for a fresh copy. The ProfileCore
     * cache goes through updateEntUserInfo, which drops a null or mismatched entry and, for a
     * match, also starts a follow-state query.
     */
    fun refreshUserInfo() {
        val userInfoCore = CoreManager.getUserCore()
        if (userInfoCore != null) {
            userInfo = userInfoCore.getUserInfo(uid)
            userInfoCore.requestUserInfo(uid, true)
        }
        val profileCore = CoreManager.getCore<ProfileCore>(ProfileCore::class.java)
        updateEntUserInfo(profileCore?.getUserInfo(uid))
    }

    /**
     * Does nothing until entUserInfo is known. A userType of 1 uses querySubscribe for the target.
     * Any other type asks for a batch answer keyed by the logged-in user, with a one-element list
     * holding the target.
     */
    fun syncFollowState() {
        if (entUserInfo != null) {
            if (entUserInfo!!.userType == 1) {
                val subscribeCore = CoreManager.getCore<SubscribeCore>(SubscribeCore::class.java)
                subscribeCore?.querySubscribe(uid)
            } else {
                val uids = ArrayList<Long>()
                uids.add(uid)
                CoreManager.getCore(SubscribeCore::class.java).queryBookAnchorBatch(LoginUtil.getUid(), uids)
            }
        }
    }

    fun isFollowing(): Boolean = isFollowed

    @BusEvent
    fun onRequestProfile(event: RequestProfileEvent) {
        updateEntUserInfo(event.getUserInfo())
    }

    /**
     * This is the single point where entUserInfo is accepted. Each accepted value triggers a new
     * follow query and a view refresh, so a repeated event also repeats the query.
     */
    private fun updateEntUserInfo(info: EntUserInfo?) {
        if (info != null && info.uid == uid) {
            entUserInfo = info
            syncFollowState()
            if (view != null) {
                view!!.setUserInfo(info)
            }
        }
    }

    /**
     * Only the cached field changes here. The view is not redrawn until something else reads
     * userInfo, for example getDisplayName.
     */
    @BusEvent
    fun onRequestDetailUserInfo(event: RequestDetailUserInfoEvent) {
        val userInfo = event.getUserInfo()
        if (userInfo != null && userInfo.userId == uid) {
            this.userInfo = userInfo
        }
    }

    /**
     * Accepted only when the result belongs to the logged-in user. Keys are read as Number so Int
     * or Long keys compare alike. For example, the map {42: true, 7: false} with uid 7 sets
     * isFollowed to false, updates the view and stops scanning.
     */
    @BusEvent
    fun onQuerySubscribeResult(event: BookAnchorBatchResultEvent) {
        val uid = event.getUid()
        val result = event.getFriendList()
        if (LoginUtil.isLogined() && LoginUtil.getUid() == uid && result != null) {
            val iterator = result.entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next() as Map.Entry<*, *>
                if ((entry.key as Number).toLong() == this.uid) {
                    isFollowed = entry.value as Boolean
                    if (view != null) {
                        view!!.setIsFollowed(entry.value as Boolean)
                    }
                    return
                }
            }
        }
    }

    /**
     * onFollowStateChanged fires right away with true, before the server answers. isFollowed
     * itself waits for a successful onSubscribeResult.
     */
    fun subscribe() {
        val core = CoreManager.getCore(SubscribeCore::class.java)
        if (core != null) {
            core.subscribe(uid)
        }
        onFollowStateChanged(true)
    }

    /**
     * Hook for subclasses, called from subscribe and unsubscribe as soon as the request is sent.
     */
    protected open fun onFollowStateChanged(isFollow: Boolean) {}

    /**
     * The uid > 0 guard keeps a card that never received params from matching events with anchor
     * id 0. On success it updates the local flag and the core's state, subscribes to broadcasts,
     * then queries the follow state again to confirm.
     */
    @BusEvent
    fun onSubscribeResult(event: SubscribeResultEvent) {
        val uid = event.getAnchorUid()
        if (this.uid > 0L && uid == this.uid) {
            if (view != null) {
                view!!.setSubscribeResult(event.isSuccess(), event.getMessage())
            }
            if (event.isSuccess()) {
                isFollowed = true
                val subscribeCore = CoreManager.getCore(SubscribeCore::class.java)
                subscribeCore?.updateSubscribeState(uid, true)
                CoreManager.getCore(SubscribeBroadcastCore::class.java).subscribeBroadcast(uid.toString())
                syncFollowState()
            }
        }
    }

    /**
     * Mirrors subscribe. The hook fires with false before the result arrives.
     */
    fun unsubscribe() {
        val core = CoreManager.getCore(SubscribeCore::class.java)
        core.unsubscribe(uid)
        onFollowStateChanged(false)
    }

    /**
     * Mirrors onSubscribeResult, except that no broadcast subscription is changed on success.
     */
    @BusEvent
    fun onUnSubscribeResult(event: UnSubscribeResultEvent) {
        val uid = event.getAnchorUid()
        if (this.uid > 0L && uid == this.uid) {
            if (view != null) {
                view!!.setUnSubscibeResult(event.isSuccess())
            }
            if (event.isSuccess()) {
                isFollowed = false
                val subscribeCore = CoreManager.getCore(SubscribeCore::class.java)
                subscribeCore.updateSubscribeState(uid, false)
                syncFollowState()
            }
        }
    }

    /**
     * Your own card never shows private chat, whatever the params say.
     */
    fun getPrivateChatVisibility(): Int {
        if (isSelf()) {
            return View.GONE
        } else {
            val params = personalCardParams
            // The param override is checked first. Without one, private chat shows only when a
            // template exists and reports itself available.
            val visibility = params?.getVisibility(PersonalInfoCardParams.OrignBtn.PrivateChat) ?: null
            if (visibility != null) {
                return visibility
            } else {
                val selector = TemplateSelector.getInstance()
                val template = selector.getTemplate()
                return if (template != null && template.isAvailable()) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Falls back to 0 when PrivateChatCore is absent. The count is the logged-in user's total
     * unread messages, not just those with the target.
     */
    fun getPrivateTipsCount(): Int {
        val core = CoreManager.getCore(PrivateChatCore::class.java)
        return core?.getUnreadMessageCount(LoginUtil.getUid()) ?: 0
    }

    /**
     * The count is not filtered by user, so any unread-count change updates this card's badge.
     */
    @BusEvent
    fun updateUnReadMessageCount(event: UnReadMessageCountEvent) {
        if (view != null) {
            view!!.setPrivateTipsCount(event.getUnReadCount())
        }
    }

    /**
     * While a private chat session is active this returns without reporting the statistic or
     * opening the component.
     */
    fun openPrivateChat() {
        val privateChatCore = CoreManager.getCore(PrivateChatCore::class.java)
        val session = privateChatCore.getPrivateChatSession()
        if (session != null && session.isSessionActive()) {
            return
        } else {
            CoreManager.getCore(StatisticCore::class.java).reportEvent(LoginUtil.getUid(), "51002", "0004")
            if (view != null) {
                view!!.showPrivateComponent(uid)
            }
        }
    }

    /**
     * Open so that subclasses can add their own conditions on top of the params override.
     */
    open fun isProfileButtonVisible(): Boolean {
        return getButtonVisibility(PersonalInfoCardParams.OrignBtn.Profile) == View.VISIBLE
    }

    fun canShowPrivateTips(): Boolean {
        return false
    }

    /**
     * Acts only while the channel is In_Channel. The flag and statistic are set before the role
     * request goes out, and the result is shown later through onChangeVPSuccess.
     */
    fun setUserManagerOn(role: Int) {
        val channelCore = channelLinkCore
        if (channelCore != null && channelCore!!.getChannelState() == ChannelState.In_Channel) {
            isUserManager = true
            CoreManager.getCore(StatisticCore::class.java).reportEvent(LoginUtil.getUid(), "51022", "0005")
            channelCore!!.setUserRole(channelCore!!.getCurrentChannelInfo().topSid,
                    channelCore!!.getCurrentChannelInfo().subSid,
                    uid, role, 200)
        }
    }

    /**
     * Reverses setUserManagerOn under the same In_Channel check. The statistic is reported after
     * the request here rather than before.
     */
    fun setUserManagerOff() {
        val channelCore = channelLinkCore
        if (channelCore != null && channelCore!!.getChannelState() == ChannelState.In_Channel) {
            isUserManager = false
            channelCore!!.setUserRole(channelCore!!.getCurrentChannelInfo().topSid,
                    channelCore!!.getCurrentChannelInfo().subSid,
                    uid, 200, 100)
            CoreManager.getCore(StatisticCore::class.java).reportEvent(LoginUtil.getUid(), "51022", "0006")
        }
    }

    /**
     * The seat number is passed in the position where the manager methods pass a role value. The
     * flag is raised so that onChangeVPSuccess reports true.
     */
    fun moveToSeat(seat: Int) {
        val channelCore = channelLinkCore
        if (channelCore != null) {
            isUserManager = true
            CoreManager.getCore(StatisticCore::class.java).reportEvent(LoginUtil.getUid(), "51022", "0003")
            channelCore!!.setUserRole(
                    channelCore!!.getCurrentChannelInfo().topSid,
                    channelCore!!.getCurrentChannelInfo().subSid,
                    uid, seat, 230)
        }
    }

    /**
     * Same In_Channel check as the manager methods, and clears the flag before the request.
     */
    fun removeFromSeat() {
        val channelCore = channelLinkCore
        if (channelCore != null && channelCore!!.getChannelState() == ChannelState.In_Channel) {
            isUserManager = false
            CoreManager.getCore(StatisticCore::class.java).reportEvent(LoginUtil.getUid(), "51022", "0004")
            channelCore!!.setUserRole(channelCore!!.getCurrentChannelInfo().topSid,
                    channelCore!!.getCurrentChannelInfo().subSid,
                    uid, 230, 100)
        }
    }

    /**
     * Whichever role or seat method ran last decides what the view is told.
     */
    @BusEvent
    fun onChangeVPSuccess(event: ChangeVpSuccessEvent) {
        if (view != null) {
            view!!.setUserManageRoleResult(isUserManager)
        }
    }

    /**
     * Only while In_Channel. The statistic is reported before the mute call.
     */
    fun muteUser() {
        val channelCore = channelLinkCore
        if (channelCore != null && channelCore!!.getChannelState() == ChannelState.In_Channel) {
            CoreManager.getCore(StatisticCore::class.java).reportEvent(LoginUtil.getUid(), "51022", "0009")
            channelCore!!.muteUser(uid)
        }
    }

    fun unmuteUser() {
        val channelCore = channelLinkCore
        if (channelCore != null && channelCore!!.getChannelState() == ChannelState.In_Channel) {
            CoreManager.getCore(StatisticCore::class.java).reportEvent(LoginUtil.getUid(), "51022", "0008")
            channelCore!!.unmuteUser(uid)
        }
    }

    /**
     * Checks the channel's speak-forbid list for the target, returning false when the core or the
     * list is missing.
     */
    fun isUserForbidden(): Boolean {
        val channelCore = channelLinkCore
        if (channelCore != null) {
            val blackList = channelCore!!.getSpeakForbidUids()
            if (blackList != null) {
                return blackList.contains(uid)
            }
        }
        return false
    }

    /**
     * After the manager change it submits a report whose content and extra fields come from the
     * two JSON builders below.
     */
    fun addManager() {
        val channelCore = channelLinkCore
        if (channelCore != null) {
            CoreManager.getCore(StatisticCore::class.java).reportEvent(LoginUtil.getUid(), "51022", "0001")
            channelCore!!.setManager(channelCore!!.getCurrentChannelInfo().topSid,
                    channelCore!!.getCurrentChannelInfo().subSid,
                    true, uid, null)
            CoreManager.getCore(ReportCore::class.java).submitReport(1, 32L, 5, uid, buildReportContent(), buildExtParams(), null, null)
        }
    }

    /**
     * Builds the report body. The id joins target and reporter, for example target 7 and login 42
     * give "default_report_7_42". If a put throws, the error is logged and the fields set so far
     * are still returned.
     */
    private fun buildReportContent(): String {
        val retJsonObj = JSONObject()
        try {
            val date = Date()
            val strTime = DateUtil.getDateFormat("yyyy-MM-dd HH:mm").format(date)
            retJsonObj.put("id", "default_report_$uid" + "_" + LoginUtil.getUid())
            val mobilelivecore = CoreManager.getCore(MobileLiveCore::class.java)
            retJsonObj.put("title", mobilelivecore.getMobileLiveInfo().title)
            retJsonObj.put("type", 4)
            retJsonObj.put("createTime", strTime)
        } catch (e: JSONException) {
            Logger.error(TAG, e)
        }

        return retJsonObj.toString()
    }

    /**
     * Both uid and ruid carry the logged-in user, and suid carries the target. sid is read from a
     * freshly fetched ChannelCore, not from channelLinkCore.
     */
    private fun buildExtParams(): String {
        val retJsonObj = JSONObject()
        try {
            retJsonObj.put("chid", 32)
            retJsonObj.put("uid", LoginUtil.getUid())
            retJsonObj.put("ruid", LoginUtil.getUid())
            retJsonObj.put("suid", uid)

            val channelLinkCore = CoreManager.getChannelCore()
            retJsonObj.put("sid", channelLinkCore.getCurrentChannelInfo().topSid)

        } catch (e: JSONException) {
            Log.e("PersonalInfoPopupCmpnt", "Empty Catch on buildExtParUrlEncoder", e)
        }

        return retJsonObj.toString()
    }

    /**
     * Unlike addManager, no report is submitted here.
     */
    fun removeManager() {
        val channelCore = channelLinkCore
        if (channelCore != null) {
            CoreManager.getCore(StatisticCore::class.java).reportEvent(LoginUtil.getUid(), "51022", "0002")
            channelCore!!.setManager(channelCore!!.getCurrentChannelInfo().topSid,
                    channelCore!!.getCurrentChannelInfo().subSid,
                    false, uid, null)
        }
    }

    /**
     * Reacts only to type-1 events for the current top and sub channel that concern the logged-in
     * user. It brings the local speak-forbid list in line by adding or removing the event's target
     * uid, then tells the view the new state.
     */
    @BusEvent
    fun onForbiddenUserText(event: ForbiddenUserTextEvent) {
        val channelCore = channelLinkCore
        if (channelCore != null) {
            val channelInfo = channelCore!!.getCurrentChannelInfo()
            if (event.getType() == 1 && event.getTopSid() == channelInfo.topSid && event.getSubSid() == channelInfo.subSid && event.getUid() == LoginUtil.getUid()) {
                if (event.isDisable()) {
                    if (!isUserForbidden()) {
                        val channelCore2 = channelLinkCore
                        if (channelCore2 != null) {
                            val blackList = channelCore2!!.getSpeakForbidUids()
                            blackList?.add(event.getTargetUid())
                        }
                    }
                    if (view != null) {
                        view!!.setFobiddenState(true)
                        return
                    }
                } else {
                    if (isUserForbidden()) {
                        val channelCore3 = channelLinkCore
                        if (channelCore3 != null) {
                            val blackList2 = channelCore3!!.getSpeakForbidUids()
                            blackList2?.remove(event.getTargetUid())
                        }
                    }

                    if (view != null) {
                        view!!.setFobiddenState(false)
                    }
                }
            }
        }
    }

    fun requestUserRelation() {
        YYStore.INSTANCE.dispatch(AddToBlackListRequest(uid))
    }

    /**
     * In replay mode the replay list opens instead of a report dialog. ReportModule is created
     * once with the current activity and reused until onDestroy releases it.
     */
    fun openReport() {
        if (personalCardParams != null && personalCardParams!!.isReplay()) {
            var mobilelivecore = CoreManager.getCore(MobileLiveCore::class.java)
            if (mobilelivecore != null) {
                mobilelivecore.openReplayList()
            }
        } else {
            if (reportModule == null) {
                reportModule = ReportModule(if (view != null) view!!.getViewActivity() else null)
            }
            if (reportModule != null) {
                reportModule!!.showUserReportDialog(uid)
            }
        }
    }

    fun requestUserCard() {
        YYStore.INSTANCE.dispatch(UserRelationRequest(uid))
    }

    /**
     * Ignores results for other users. On a non-200 result it logs and shows a failure toast. On
     * success, if the target is followed, it unfollows, and that result arrives through
     * onUnSubscribeResult.
     */
    @BusEvent
    fun onAddToBlackListResult(event: BlackListAddResultEvent) {
        if (event.getUid() != uid) {
            return
        }
        if (event.getResultCode() != 200) {
            Logger.warn(TAG, "onMoveBuddyToBackListNotify Fail")
            ToastUtil.showToast("拉黑失败")
            return
        } else {
            if (isFollowed) {
                val core = CoreManager.getCore(SubscribeCore::class.java)
                if (core != null) {
                    core.unsubscribe(uid)
                    return
                }
            }
            return
        }
    }

    /**
     * Marks the request as pending and dispatches a one-element batch tagged with a fresh task id
     * from TaskIDUtil.
     */
    fun addToBlackList() {
        isBlackListPending = true
        val l = ArrayList<Long>()
        l.add(uid)
        val taskId = TaskIDUtil.getInstance().taskId
        YYStore.INSTANCE.dispatch(BatchBlackListRequest(l, taskId))
    }

    /**
     * Shows a toast only for a pending request that includes the target, and clears the pending
     * flag whether the result is success or failure.
     */
    @BusEvent
    fun onRemoveFromBlackListResult(event: BlackListRemoveResultEvent) {
        val uids = event.getUidList()
        if (uids != null && uids.contains(uid) && isBlackListPending) {
            isBlackListPending = false
            if (event.getResultCode() == 200) {
                ToastUtil.showToast("移除黑名单成功")
            } else {
                ToastUtil.showToast("移除黑名单失败")
            }
        }
    }

    /**
     * Only type-1 values count. isDressUp is set even when the value is null, so noble updates
     * stop even though no dress-up is shown.
     */
    @BusEvent(sync = true)
    fun onDressUpRsp(value: CardValue) {
        if (value.getType() != 1) {
            return
        }
        isDressUp = true
        val res = value.getValue() ?: return
        if (view != null) {
            view!!.setDressUp(res.toString())
        }
    }

    /**
     * Acts only before any dress-up, for msgId 0 and an Int message. isNoble holds when 0 < level
     * < the NobleCore limit: with a limit of 8, level 3 gives true and level 0 gives false. The
     * icon is looked up in every case.
     */
    @BusEvent
    fun onNobleUpdate(event: NobleEvent) {
        if (!isDressUp && event.msgId == 0) {
            val res = event.getMessage() ?: null
            if (res != null && res is Int) {
                val isNoble = if (res > 0) res.toInt() < (CoreManager.getCore(NobleCore::class.java)!!).getNobleTypeLimit() else false
                val nobleLevel = NobleIcons.getNobleClassIcon(res)
                if (view != null) {
                    view!!.setNobleInfo(isNoble, nobleLevel)
                }
            }
        }
    }

    /**
     * Prefers a non-empty nickname from entUserInfo, then userInfo's nickname, which may itself be
     * empty or null, and returns null when neither object is loaded.
     */
    open fun getDisplayName(): String? {
        if (!TextUtils.isEmpty(if (entUserInfo != null) entUserInfo!!.nickName else null)) {
            return if (entUserInfo != null) entUserInfo!!.nickName else null
        } else if (userInfo != null) {
            return if (userInfo != null) userInfo!!.nickName else null
        } else {
            return null
        }
    }

    /**
     * Leaving the channel closes the card, since its channel actions no longer apply.
     */
    @BusEvent(sync = true)
    fun leaveCurrentChannel(event: LeaveChannelEvent) {
        if (view != null) {
            view!!.dismissComponent()
        }
    }

    /**
     * Closes the card when the channel's ChannelTuoRenChangedEvent arrives, without reading the
     * event.
     */
    @BusEvent
    fun onChannelTuoRenChanged(event: ChannelTuoRenChangedEvent) {
        if (view != null) {
            view!!.dismissComponent()
        }
    }

    /**
     * Unbinds first so that no handler runs after the report module is released.
     */
    override fun onDestroy() {
        onEventUnBind()
        if (reportModule != null) {
            reportModule!!.release()
        }
        super.onDestroy()
    }


    companion object {

        /**
         * Shared log tag, with a fixed name as fallback.
         */
        val TAG: String = javaClass.simpleName ?: "BasePersonalCardPresenter"
    }
}
