/*
 * Wraps an AudienceLiveViewingRoom, passing each IViewingRoom call to it unchanged and keeping no
 * state of its own beyond the event binder. It also receives bus events through its generated
 * binder and reacts with role dialogs, toasts, a red packet view, a bind-phone dialog or finishing
 * the activity. onEventBind must run before any handler fires. The handlers read activity and
 * dialogManager back through the delegating getters, so they act on whatever the wrapped room
 * currently holds.
 */
package com.yy.mobile.ui.ylink

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import com.duowan.mobile.basemedia.swipe.SwipeListener
import com.duowan.mobile.basemedia.watchlive.activity.IViewingRoom
import com.duowan.mobile.basemedia.watchlive.template.AbstractComponentContainer
import com.duowan.mobile.basemedia.watchlive.template.ComponentRoot
import com.duowan.mobile.basemedia.watchlive.template.ChannelBaseParam
import com.duowan.mobile.basemedia.watchlive.template.Scene
import com.duowan.mobile.entlive.events.LiveActivityFinishEventArgs
import com.duowan.mobile.entlive.events.ShowBindPhoneDialogEvent
import com.example.configcenter.Publess
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.config.AppConfig
import com.yy.mobile.plugin.main.events.ChannelRolesChangeEvent
import com.yy.mobile.plugin.main.events.ChannelRolesFeedbackEvent
import com.yy.mobile.plugin.main.events.CommonAuthUnicastEvent
import com.yy.mobile.plugin.main.events.ConnectivityChangeEvent
import com.yy.mobile.plugin.main.events.LoginFailEvent
import com.yy.mobile.plugin.pluginunionlive.R
import com.yy.mobile.ui.redpacket.newuserpacket.LiveRedPacketComponent
import com.yy.mobile.ui.utils.ToastUtil
import com.yy.mobile.ui.utils.dialog.DialogLinkManager.ContactServerListener
import com.yy.mobile.ui.utils.dialog.DialogLinkManager
import com.yy.mobile.ui.utils.dialog.MobileLiveFeedback
import com.yy.mobile.ui.utils.dialog.OkCancelDialog
import com.yy.mobile.ui.widget.toast.Toast
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi
import com.garvato.core.CoreManager
import com.garvato.core.basechannel.event.MicKickLeaveEvent
import com.garvato.core.config.model.MobileLiveConfigData
import com.garvato.core.live.template.LiveTemplateCore
import com.garvato.core.redpacket.newuserpacket.event.NewUserRedPacketEvent
import com.garvato.core.role.RoleCore
import com.garvato.core.utils.IConnectivityCore
import io.reactivex.Flowable

/**
 * 观众端直播间代理，Sniper 事件接收层
 */
class LiveViewingRoomProxy(private val audienceRoom: AudienceLiveViewingRoom) : IViewingRoom<ChannelBaseParam>, EventCompat {

    companion object {
        /**
         * The log tag carries the wrapped room's class name, so this proxy's logs appear under
         * that name.
         */
        const val TAG = "AudienceLiveViewingRoom"
    }

    /**
     * Stays null until the first onEventBind and is then reused across later binds.
     */
    private var eventBinder: EventBinder<LiveViewingRoomProxy>? = null

    override fun onEventBind() {
        if (eventBinder == null) {
            eventBinder = `LiveViewingRoomProxy$$EventBinder`()
        }
        // Reusing one binder means a repeated bind without an unbind hits its compareAndSet guard
        // and subscribes nothing new.
        eventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        // The safe call makes an unbind before any bind a no-op.
        eventBinder?.unBindEvent()
    }

    @BusEvent(sync = true)
    fun onChannelRolesChangeFeedback(event: ChannelRolesFeedbackEvent) {
        val name = event._name
        // Requires an attached activity; the admin name carried by the event is handed to RoleCore
        // for display.
        CoreManager.getCore(RoleCore::class.java).showAdminName(activity!!, name)
    }

    @BusEvent(sync = true)
    fun onCommonAuthUnicast(event: CommonAuthUnicastEvent) {
        // The event's contents are unused; only the arrival triggers the auth dialog.
        CoreManager.getCore(RoleCore::class.java).showAuthDialog(activity!!)
    }

    @BusEvent(sync = true)
    fun onChannelRolesChange(event: ChannelRolesChangeEvent) {
        val uid = event.uid
        val info = event.adminInfo
        val isUp = event.isUp
        // Logged before display so each role change can be traced even if showing it fails.
        Logger.info(TAG, "onChannelRolesChange uid = $uid isUp = $isUp role = $info")
        CoreManager.getCore(RoleCore::class.java).showRoleChange(activity!!, uid, info, isUp)
    }

    @BusEvent
    fun onReceiveLiveRedPacket(event: NewUserRedPacketEvent?) {
        // Skips when the activity is missing, finishing or destroyed, or when the event is null;
        // the following cast needs the host to be a FragmentActivity.
        if (!isActivityAlive() || event == null) return
        LiveRedPacketComponent.showNewinstance(activity as FragmentActivity, event)
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    fun liveActivityFinshEventArgs(event: LiveActivityFinishEventArgs) {
        // Finishes the host when the plugin bus sends this event; with no attached activity it
        // does nothing.
        activity?.finish()
    }

    @BusEvent
    fun onLoginFail(event: LoginFailEvent) {
        Logger.info(TAG, "[onLoginFail] args = $event")
        // Passes this proxy, not the wrapped room, to LiveTemplateCore; if getCore returns null
        // the call is skipped.
        CoreManager.getCore(LiveTemplateCore::class.java)?.handleLoginFail(this, event)
    }

    @BusEvent
    fun onConnectivityChange(event: ConnectivityChangeEvent) {
        val previousState = event.previousState
        val currentState = event.currentState
        Logger.info(TAG, "checkNetWorkStatus: previousState = %s, currentState = %s", previousState, currentState)
        // Toasts only on a move onto mobile data from Wi-Fi or from no network: Wi-Fi to mobile
        // warns, mobile to mobile or unavailable to Wi-Fi does not, and a dead activity suppresses
        // it.
        if ((previousState == IConnectivityCore.ConnectivityState.ConnectedViaWifi ||
                previousState == IConnectivityCore.ConnectivityState.NetworkUnavailable) &&
            currentState == IConnectivityCore.ConnectivityState.ConnectedViaMobile &&
            isActivityAlive()) {
            // Shows a warning that the app is running without Wi-Fi.
            ToastUtil.showToast("正在非WiFi环境使用YY")
        }
    }

    @BusEvent(sync = true)
    fun channelMicStateMicKickLeave(event: MicKickLeaveEvent) {
        // A kicked uid equal to the logged-in uid gets the success text; any other uid gets the
        // removed-from-mic-queue text.
        if (event.uid == LoginUtil.getUid()) {
            Toast.makeText(AppConfig.getInstance().getAppContext(), "操作成功", 1)
        } else {
            Toast.makeText(AppConfig.getInstance().getAppContext(), "你已被主播移除麦序", 1)
        }
    }

    @BusEvent
    fun recShowBindPhoneDialog(event: ShowBindPhoneDialogEvent) {
        // The three strings are read from the attached activity; the dialog is shown through the
        // wrapped room's DialogLinkManager, and the config's showFeedback flag is passed as the
        // final argument.
        dialogManager.showDialog(OkCancelDialog(
            activity!!.getString(R.string.mobile_live_bind_tip),
            activity!!.getString(R.string.mobile_live_bind_tip_ok), 0,
            activity!!.getString(R.string.mobile_live_bind_tip_cancel), 0, true, false,
            object : DialogLinkManager.OkCancelDialogListener {
                // Cancel adds no action of its own.
                override fun onCancel() {}

                override fun onOk() {
                    // Opens the bind-phone screen with false as its second argument; the non-null
                    // assertion throws if NavigationUtilApi is not registered.
                    CoreApiManager.getInstance().getApi(NavigationUtilApi::class.java)!!
                        .toBindPhoneNumberActivity(activity, false)
                }
            },
            object : ContactServerListener {
                override fun onContactServerClick() {
                    // Opens mobile live feedback with fixed arguments 1 and 1.
                    MobileLiveFeedback.showFeedback(activity, 1, 1)
                }
            },
            Publess.of(MobileLiveConfigData::class.java).getData().showFeedback))
    }

    /**
     * Alive means an activity exists, is not finishing, and, from API 17 on, is not destroyed;
     * isDestroyed only exists from API 17, so below that only finishing is checked.
     */
    private fun isActivityAlive(): Boolean {
        var alive = activity != null
        if (alive && activity!!.isFinishing) {
            alive = false
        }
        if (alive && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity!!.isDestroyed) {
                alive = false
            }
        }
        return alive
    }

    /**
     * From here on every member forwards one-to-one to audienceRoom and returns its result
     * unchanged.
     */
    override fun getCurrentScene(): Scene<ChannelBaseParam> = audienceRoom.getCurrentScene()

    override fun getRoot(): ComponentRoot<ChannelBaseParam> = audienceRoom.getRoot()

    override fun getSwipeListener(): SwipeListener? = audienceRoom.getSwipeListener()

    override fun getChannelBaseParam(): ChannelBaseParam? = audienceRoom.getChannelBaseParam()

    override fun getActivity(): Activity? = audienceRoom.getActivity()

    override fun getCurrentTemplate(): AbstractComponentContainer<ChannelBaseParam, *> = audienceRoom.getCurrentTemplate()

    override fun getAnchorUid(): Long = audienceRoom.getAnchorUid()

    override fun getState(): Int = audienceRoom.getState()

    override fun getSid(): Long = audienceRoom.getSid()

    override fun getSSid(): Long = audienceRoom.getSSid()

    override fun getSavedInstanceState(): Bundle? = audienceRoom.getSavedInstanceState()

    override fun getDialogManager(): DialogLinkManager = audienceRoom.getDialogManager()

    /**
     * Each applySceneToRoot overload maps to the same overload on the wrapped room.
     */
    override fun applySceneToRoot(scene: Scene<ChannelBaseParam>) {
        audienceRoom.applySceneToRoot(scene)
    }

    override fun applySceneToRoot(scene: Scene<ChannelBaseParam>, sceneId: String) {
        audienceRoom.applySceneToRoot(scene, sceneId)
    }

    override fun applySceneToRoot(templateId: String) {
        audienceRoom.applySceneToRoot(templateId)
    }

    override fun applySceneToRoot(templateId: String, state: Int) {
        audienceRoom.applySceneToRoot(templateId, state)
    }

    /**
     * Handlers read the activity back through getActivity, which also delegates to audienceRoom.
     */
    override fun attach(activity: Activity) {
        audienceRoom.attach(activity)
    }

    override fun autoSwapToNextChannel() {
        audienceRoom.autoSwapToNextChannel()
    }

    override fun getTemplateId(): String = audienceRoom.getTemplateId()

    override fun interceptFinish(): Boolean = audienceRoom.interceptFinish()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        audienceRoom.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAllUIComponentDone() {
        audienceRoom.onAllUIComponentDone()
    }

    override fun onBackPressed(): Boolean = audienceRoom.onBackPressed()

    override fun onConfigurationChanged(newConfig: Configuration) {
        audienceRoom.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        audienceRoom.onCreate(savedInstanceState)
    }

    /**
     * Destruction is only forwarded; event binding is released separately through onEventUnBind.
     */
    override fun onDestroy() {
        audienceRoom.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        audienceRoom.onNewIntent(intent)
    }

    override fun onPause() {
        audienceRoom.onPause()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        audienceRoom.onRestoreInstanceState(savedInstanceState)
    }

    override fun onResume() {
        audienceRoom.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        audienceRoom.onSaveInstanceState(outState)
    }

    override fun onStart() {
        audienceRoom.onStart()
    }

    override fun onStop() {
        audienceRoom.onStop()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        audienceRoom.onWindowFocusChanged(hasFocus)
    }

    /**
     * The updateChannelInfo overloads return the wrapped room's Flowable unchanged.
     */
    override fun updateChannelInfo(bundle: Bundle): Flowable<Scene<ChannelBaseParam>> =
        audienceRoom.updateChannelInfo(bundle)

    override fun updateChannelInfo(templateId: String, sid: Long, ssid: Long, flags: Int): Flowable<Scene<ChannelBaseParam>> =
        audienceRoom.updateChannelInfo(templateId, sid, ssid, flags)

    override fun updateChannelInfo(templateId: String, sid: Long, ssid: Long): Flowable<Scene<ChannelBaseParam>> =
        audienceRoom.updateChannelInfo(templateId, sid, ssid)

    override fun updateChannelInfo(channelBaseParam: ChannelBaseParam): Flowable<Scene<ChannelBaseParam>> =
        audienceRoom.updateChannelInfo(channelBaseParam)
}
